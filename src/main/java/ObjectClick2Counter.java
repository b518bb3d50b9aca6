/**
 * Counts the second object options chosen from the menu.
 */
final class ObjectClick2Counter {
	/**
	 * A plain int that starts at zero and wraps past Integer.MAX_VALUE.
	 */
	static int objectClick2Count;
}
