/**
 * Turns a sprite file of the image archives into a sprite of the current toolkit: its first frame.
 */
class SpriteCodec {
	static final Sprite decode(byte[] data, boolean ignoreAlpha) {
		// Only the first frame is used; any others are ignored.
		return GraphicsToolkit.graphics_toolkit.createSpriteFromPixels(FontGlyphs.decode(data)[0], ignoreAlpha);
	}
}
