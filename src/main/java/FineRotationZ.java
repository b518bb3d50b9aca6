/**
 * Turns a position inside an 8-tile chunk (0 to 4095 world units) a number of quarter turns.
 */
final class FineRotationZ {
	/**
	 * The new z of the position x, z.
	 */
	static final int rotate(int x, int rotation, int check, int z) {
		// Rotation wraps at four: 6 acts as 2, giving 4095 - z.
		rotation &= 3;
		if (rotation == 0)
			return z;
		if (rotation == 1)
			return 4095 - x;
		if (rotation == 2)
			return 4095 - z;
		return x;
	}
}
