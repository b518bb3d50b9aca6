/**
 * Makes the messages that wait in the outgoing message queue.
 */
final class MessageFactory {
	static final OutgoingMessage obtain(int type, long value, int check) {
		// A new message is made on every call, and none is reused.
		return new OutgoingMessage(type, value);
	}
}
