/**
 * Holds the array whose byte size (two bytes an element) the size query reports.
 */
final class ArrayStore {
	/**
	 * The reported byte size is length * 2, so 500 elements give 1000.
	 */
	static short[] array;
}
