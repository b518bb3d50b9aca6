/**
 * The primitive type of a fan of triangles round its first vertex (GL_TRIANGLE_FAN).
 */
final class PrimitivePresets {
	/**
	 * 6 is the GL value of GL_TRIANGLE_FAN.
	 */
	static int triangleFan = 6;
}
