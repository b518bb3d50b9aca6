/**
 * Turns a position inside an 8-tile chunk (0 to 4095 world units) a number of quarter turns.
 */
final class FineRotationX {
	/**
	 * The new x of the position x, z.
	 */
	static final int rotate(int rotation, int check, int x, int z) {
		// Only the low two bits count, so rotation 5 acts as 1.
		rotation &= 3;
		if (rotation == 0)
			return x;
		if (rotation == 1)
			return z;
		if (rotation == 2)
			return 4095 - x;
		return 4095 - z;
	}
}
