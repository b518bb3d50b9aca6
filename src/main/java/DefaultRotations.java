/**
 * Wall flag bits by rotation for location types other than the corner types 1 and 3.
 */
class DefaultRotations {
	/**
	 * Indexed by rotation 0 to 3; each entry is one single flag bit.
	 */
	static int[] values = { 1, 2, 4, 8 };
}
