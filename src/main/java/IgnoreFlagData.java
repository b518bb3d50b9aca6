/**
 * Flags of the ignore list entries, parallel to IgnoreListState.ignoreNames.
 */
class IgnoreFlagData {
	static boolean[] flags = new boolean[100];
}
