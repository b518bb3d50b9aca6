/**
 * Whether the page the client runs in has JavaScript enabled.
 */
final class BrowserFlags {
	/**
	 * False by default until set.
	 */
	static boolean js_enabled;
}
