/**
 * Previous names of the ignore list entries, parallel to client.ignoreNames.
 */
class IgnorePreviousData {
	static String[] previousNames = new String[100];
}
