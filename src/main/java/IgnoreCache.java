/**
 * Former names of the ignore list entries, parallel to IgnoreListState.ignoreNames.
 */
class IgnoreCache {
	static String[] ignoreFormerNames = new String[100];
}
