/**
 * Display names of the ignore list entries, parallel to IgnoreListState.ignoreNames.
 */
class IgnoreDisplayData {
	static String[] displayNames = new String[100];
}
