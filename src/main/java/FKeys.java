/**
 * The order of the function keys: internal key 1 to 13 is reported as its position here plus one.
 * The plain order maps each key to itself.
 */
class FKeys {
	/**
	 * The plain order puts key n at index n - 1, so it reports n.
	 */
	static int[] fKeys = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
}
