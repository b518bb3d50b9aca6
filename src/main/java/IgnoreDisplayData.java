/**
 * Display names of the ignore list entries, parallel to client.ignoreNames.
 */
class IgnoreDisplayData {
	static String[] displayNames = new String[100];
}
