/**
 * Holds the session key handed to the client as the ss_key parameter (base64 text), if any.
 */
final class SessionKeys {
	static String ss_key;
}
