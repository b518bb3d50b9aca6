/**
 * Holder of the running client.
 */
class ClientHolder {
	static client clientInstance;
}
