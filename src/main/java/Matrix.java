/**
 * A toolkit's transform matrix, as the camera gives it. A model is placed with it by a yaw
 * rotation and a translation.
 */
abstract class Matrix {

	/**
	 * Sets the rotation about the vertical axis, in 16384ths of a turn.
	 */
	abstract void a(int yaw);

	/**
	 * Sets the translation.
	 */
	abstract void G(int x, int y, int z);

	/**
	 * Places a model at x, y, z without turning it.
	 */
	final void GA(int x, int y, int z) {
		a(0);
		G(x, y, z);
	}
}
