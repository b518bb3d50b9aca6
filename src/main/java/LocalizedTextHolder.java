/**
 * The loading status text shown while the client starts.
 */
final class LocalizedTextHolder {
	/**
	 * Null until the first status text is set.
	 */
	static String statusText;
}
