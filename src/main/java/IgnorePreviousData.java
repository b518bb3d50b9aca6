/**
 * Previous names of the ignore list entries, parallel to IgnoreListState.ignoreNames.
 */
class IgnorePreviousData {
	static String[] previousNames = new String[100];
}
