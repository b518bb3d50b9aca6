class RendererHolder {
	static int activeIndex = -1;
	static Canvas2D renderer;
}
