/**
 * Holder of the x of the click cross.
 */
class CrossCoordX {
	/**
	 * Starts at 0 until a click sets it.
	 */
	static int crossX;
}
