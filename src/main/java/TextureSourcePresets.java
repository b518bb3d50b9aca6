/**
 * The texture argument source of the constant colour that HardwareToolkit.setAlphaRef sets
 * (GL_CONSTANT).
 */
final class TextureSourcePresets {
	/**
	 * 34166 is the value of GL_CONSTANT in GL.
	 */
	static int factorSource = 34166;
}
