/**
 * Flags of the ignore list entries, parallel to client.ignoreNames.
 */
class IgnoreFlagData {
	static boolean[] flags = new boolean[100];
}
