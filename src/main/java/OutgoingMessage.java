/**
 * A one-value action message (a type and its value) that waits in the outgoing message queue
 * until the game loop sends it.
 */
final class OutgoingMessage extends CacheNode {
	static LayerList queue = new LayerList();
	int type;
	long value;

	OutgoingMessage(int type, long value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * Appends this message to the outgoing message queue.
	 */
	final void send(int check) {
		synchronized (queue) {
			// Locked on the queue object itself, so whatever drains it must lock the same object.
			queue.addLast(this, (byte) 122);
		}
	}
}
