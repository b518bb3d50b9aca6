/**
 * Lines a text is wrapped into, shared by the callers that wrap and read them back at once.
 */
final class LineBuffer {
	/**
	 * At most 100 lines; each wrap overwrites the previous contents.
	 */
	static String[] lines = new String[100];
}
