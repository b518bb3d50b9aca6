/**
 * Holds the last tile row (z) of the part of the scene in view.
 */
final class BoundsHolder {
	/**
	 * A z tile row, 0 until the view sets it.
	 */
	static int unusedValue;
}
