/**
 * Counts the fourth object options chosen from the menu.
 */
final class ObjectClick4Counter {
	/**
	 * A plain int that starts at zero and wraps past Integer.MAX_VALUE.
	 */
	static int objectClick4Count;
}
