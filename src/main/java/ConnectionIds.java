/**
 * The id of the server the client's connection is set to.
 */
final class ConnectionIds {
	/**
	 * Starts at 0 until a server is chosen.
	 */
	static int currentId;
}
