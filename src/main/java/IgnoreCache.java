/**
 * Former names of the ignore list entries, parallel to client.ignoreNames.
 */
class IgnoreCache {
	static String[] ignoreFormerNames = new String[100];
}
