/**
 * Holder of the client area width.
 */
class ClientSize {
	static int client_width;
}
