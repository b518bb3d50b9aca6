/**
 * The shared 128 by 128 by 16 noise texture that LightingTextureOp.loadTextures builds.
 */
final class TextureShapeCache {
	/**
	 * A static field, so it starts null and every user shares the one texture.
	 */
	static Object bufferTexture;
}
