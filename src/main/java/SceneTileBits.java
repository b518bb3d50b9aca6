class SceneTileBits {
	static int tileBits;
}
