/**
 * Alternative names of the ignore list entries, parallel to client.ignoreNames.
 */
class IgnoreAltData {
	/**
	 * Sized 100, the most names the ignore list holds.
	 */
	static String[] altNames = new String[100];
}
