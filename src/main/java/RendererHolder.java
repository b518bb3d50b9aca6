class RendererHolder {
	static int activeIndex = -1;
}
