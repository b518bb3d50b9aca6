/**
 * The texture combine mode that turns a texture unit's texturing off (see
 * OpenGlToolkit.setTextureCombine), set on the mask unit after a masked sprite.
 */
final class RasterStatesA {
	/**
	 * This is zero rather than a GL constant.
	 */
	static int rasterCull = 0;
}
