/**
 * A location worlds are grouped by in the world list.
 */
final class WorldLocation {

	String name;
	/**
	 * Read as an unsigned byte, so it is 0..255.
	 */
	int country;
}
