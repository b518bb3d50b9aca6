/**
 * Holder of the animation cycle of the click cross.
 */
class CrossTimer {
	/**
	 * Starts at 0, like the cross's coordinates.
	 */
	static int crossCycle;
}
