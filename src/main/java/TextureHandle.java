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

	// The size the texture was made with, which can be larger than the size asked for.
	int getWidth(byte check);

	int getHeight(int check);

	// Whether the texture's coordinates repeat it every width by height texels, as they do for a
	// power-of-two texture.
	boolean isPowerOfTwo(boolean check);

	// Replaces a width by height region at x, y with packed ARGB pixels read from offset on,
	// stride pixels per row (uploadArgb with its arguments in another order).
	void writePixels(int x, int width, int y, int stride, int offset, int[] pixels, int height, int check);

	// Sets the filter: one of the GL filters BlendModes.blendNormal (nearest) and
	// BlendModesAlt.blendAlt (linear).
	void setBlendMode(byte check, int filter);

	// The texture coordinate span of a number of texels across, and down.
	float scaleX(float texels, int check);

	float scaleY(float texels, byte check);
}
