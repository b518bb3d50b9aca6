/**
 * The texture argument source of the unit's own texture (GL_TEXTURE).
 */
final class TextureSourceConfig {
	/**
	 * 5890 is the value of GL_TEXTURE in GL.
	 */
	static int defaultSource = 5890;
}
