/**
 * Loads mask textures through the toolkit that draws them.
 */
final class ModelLoader {
	/**
	 * A width by height texture of data in the given GL internal format and pixel format (6406,
	 * GL_ALPHA, for one byte of coverage per pixel), made by source.
	 */
	static final ModelHolder load(int internalFormat, int width, byte[] data, int format, boolean mipmapped, byte check, int height, ModelSource source) {
		// height is passed before format, unlike this method's own parameter order; check is not
		// passed on.
		return source.loadTexture(internalFormat, width, height, format, mipmapped, data);
	}
}
