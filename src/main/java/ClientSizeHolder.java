/**
 * Holder of the client area height.
 */
class ClientSizeHolder {
	/**
	 * Static int, so zero until the height is set.
	 */
	static int client_height;
}
