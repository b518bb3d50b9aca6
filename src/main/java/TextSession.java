/**
 * Null until assigned, so no text message goes out before then.
 */
final class TextSession {

	// Text messages are sent only while this is non-null.
	static String[] entries;
}
