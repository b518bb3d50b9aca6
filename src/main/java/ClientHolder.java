/**
 * Holder of the running client: the one instance that client.start creates.
 */
class ClientHolder {
	static client clientInstance;
}
