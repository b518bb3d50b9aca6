class FogSettings {
	static int fogDensity;
}
