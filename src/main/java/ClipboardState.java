/**
 * Whether the system clipboard can be used for copy and paste.
 */
final class ClipboardState {
	/**
	 * Static boolean: false, so no clipboard use, until something sets it.
	 */
	static boolean enabled;
}
