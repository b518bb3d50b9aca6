/**
 * Counts the fifth object options chosen from the menu.
 */
final class ObjectClick5Counter {
	/**
	 * A plain int that starts at zero and wraps past Integer.MAX_VALUE.
	 */
	static int objectClick5Count;
}
