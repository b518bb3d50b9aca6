/**
 * The texture combine mode of a tinted hardware sprite: the texture times the colour.
 */
final class RasterStatesB {
	/**
	 * 8448 is 0x2100, the value of GL_MODULATE.
	 */
	static int rasterAlpha = 8448; // GL_MODULATE
}
