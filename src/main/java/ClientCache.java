/**
 * Holder of the game server the client connects to.
 */
class ClientCache {
	/**
	 * Static field, so null until something assigns the game server.
	 */
	static Server server;
}
