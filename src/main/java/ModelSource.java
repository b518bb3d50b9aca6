/**
 * A toolkit that loads the textures of masks (ModelHolder) from pixel data.
 */
abstract class ModelSource {
	/**
	 * A width by height texture of data in the given GL internal format and pixel format.
	 */
	abstract ModelHolder loadTexture(int internalFormat, int width, int height, int format, boolean mipmapped, byte[] data);
}
