final class TextUtils {

	// Sent with each periodic flush so the server sees the connection alive; it has no payload.
	static OutgoingPacket NO_TIMEOUT = new OutgoingPacket(171, 0);
	static int parseCount;

	// The decimal number in text; throws NumberFormatException when it is not one.
	static final int parseInt(int check, String text) {
		parseCount++;
		// A leading '+' or '-' is accepted; spaces or out-of-range values throw.
		return Integer.parseInt(text);
	}
}
