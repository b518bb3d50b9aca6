class RendererHolder {
	static int activeIndex = -1;

	/**
	 * After a toolkit switch. The scene is drawn with GraphicsToolkit.graphics_toolkit, so there
	 * is nothing to point at the new toolkit.
	 */
	static final void reset(int check) {
	}
}
