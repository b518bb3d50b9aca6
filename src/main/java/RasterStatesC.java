/**
 * The texture combine mode that takes the texture as it is.
 */
final class RasterStatesC {
	/**
	 * 7681 is 0x1E01, the value of GL_REPLACE.
	 */
	static int rasterDefault = 7681; // GL_REPLACE
}
