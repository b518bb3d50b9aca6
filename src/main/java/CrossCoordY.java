/**
 * Holder of the y of the click cross.
 */
class CrossCoordY {
	/**
	 * Starts at 0 until a click sets it.
	 */
	static int crossY;
}
