/**
 * Whether the client window has the input focus.
 */
final class ClientFocus {
	/**
	 * Static boolean, so false until something sets it.
	 */
	static boolean hasFocus;
}
