/**
 * Primitive type codes for indexed draws (GL_TRIANGLES).
 */
final class PrimitiveTypes {
	/**
	 * 4 is the GL value of GL_TRIANGLES.
	 */
	static int triangles = 4;
}
