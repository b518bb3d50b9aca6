/**
 * GL values of the hardware sprites' drawing: blendNormal is the nearest texture filter, which a
 * sprite drawn texel for texel or padded up to its texture's size uses, and particleBlend is the
 * matrix that HardwareToolkit.setBlend loads a texture transform into (GL_TEXTURE).
 */
final class BlendModes {
	static FilterMode blendNormal = new FilterMode();
	/**
	 * Matches 0x1702, the matrix-mode value for GL_TEXTURE.
	 */
	static int particleBlend = 5890; // GL_TEXTURE
}
