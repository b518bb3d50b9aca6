/**
 * The single-channel luminance pixel format.
 */
final class LuminanceFormats {
	/**
	 * Made once and shared wherever the luminance format is needed.
	 */
	static PixelFormat luminanceFormat = new PixelFormat(1);
}
