/**
 * The linear texture filter, for hardware sprites drawn scaled or turned.
 */
final class BlendModesAlt {
	static int blendAlt = 9729; // GL_LINEAR
}
