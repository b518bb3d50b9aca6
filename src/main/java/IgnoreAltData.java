/**
 * Alternative names of the ignore list entries, parallel to IgnoreListState.ignoreNames.
 */
class IgnoreAltData {
	static String[] altNames = new String[100];
}
