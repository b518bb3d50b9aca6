class RendererHolder {
	static int activeIndex = -1;
	// One of the modes StatusOverlay.getTaggedValues lists; the code names no value for it.
	static TaggedValue rendererTag;

	/**
	 * After a toolkit switch. The scene is drawn with GraphicsToolkit.graphics_toolkit, so there
	 * is nothing to point at the new toolkit.
	 */
	static final void reset(int check) {
	}
}
