/**
 * An outgoing packet type: its opcode and its length (a fixed byte count, or -1 for a byte length
 * prefix and -2 for a short length prefix). Also holds the local player's slot index and the
 * toolkit the packets' interfaces are drawn with.
 */
final class OutgoingPacket {
	int id;
	int size;
	/**
	 * -1 means no slot is known.
	 */
	static int selfIndex = -1;
	static Canvas2D boundToolkit;

	OutgoingPacket(int id, int size) {
		this.id = id;
		this.size = size;
	}

	final int getOpcode(int check) {
		return id;
	}

	/**
	 * The object id that a packed key byte of a fill queue entry stands for: the key is the id.
	 */
	static final int resolveObjectId(boolean keep, int key) {
		// The identity mapping: key 42 gives object id 42.
		return key;
	}

	static final void bindToolkit(byte check, Canvas2D toolkit) {
		boundToolkit = toolkit;
	}
}
