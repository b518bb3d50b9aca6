class RenderRange {
	static int renderRadius;
}
