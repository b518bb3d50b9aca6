/**
 * The source of cache files: the update server client.
 */
class Js5Clients {
	/**
	 * Shared client; null until assigned.
	 */
	static Js5Client js5_client;
}
