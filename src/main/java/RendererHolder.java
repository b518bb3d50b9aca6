class RendererHolder {
	static int activeIndex = -1;
	static Canvas2D renderer;

	/**
	 * After a toolkit switch: the scene is rendered with the new toolkit.
	 */
	static final void reset(int check) {
		renderer = GraphicsToolkit.graphics_toolkit;
	}
}
