/**
 * A texture made by a hardware toolkit that can be refilled with new pixels.
 */
interface TextureHandle {

	// Replaces a width by height region at x, y with packed ARGB pixels read from offset on,
	// stride pixels per row.
	void uploadArgb(int x, int width, int y, int height, int offset, int[] pixels, int stride, int check);

	// Sets the texture's wrapping and filtering.
	void configure(boolean repeat, int check, boolean linear);

	// Replaces a width by height region at x, y with byte pixels in the given format.
	void uploadBytes(byte[] pixels, int offset, int width, int height, PixelFormat format, boolean flag, int x, int y, int stride);
}
