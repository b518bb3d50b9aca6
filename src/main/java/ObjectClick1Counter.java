/**
 * Counts the first object options chosen from the menu.
 */
final class ObjectClick1Counter {
	/**
	 * A plain int, so it wraps to negative past 2,147,483,647.
	 */
	static int objectClick1Count;
}
