/**
 * A window item-set definition decoded from archive group 29: the window it opens, its flags and
 * the item ids it shows. Also the per-player movement types and a long xor helper.
 */
final class ByteStore {
	static byte[] movementTypes = new byte[2048];
	/**
	 * -1 until opcode 1 sets a window id.
	 */
	int windowId = -1;
	int windowFlags;
	int[] itemIds;

	static final long xorLong(long a, long b) {
		return a ^ b;
	}

	/**
	 * Reads opcodes until 0: 1 the window id, 2 the window flags, 3 a count and that many item
	 * ids.
	 */
	final void decode(Packet packet, byte check) {
		for(;;) {
			int opcode = packet.readUByte(-77);
			if(opcode == 0) break;
			if(opcode == 1) windowId = packet.readUShort((byte) -128);
			else if(opcode == 2) windowFlags = packet.readUByte(-77);
			else if(opcode == 3) {
				// A one-byte count allows at most 255 ids; a repeated opcode 3 replaces the list.
				int count = packet.readUByte(-77);
				itemIds = new int[count];
				for(int i = 0; i < count; i++) itemIds[i] = packet.readUShort((byte) -128);
			}
		}
	}

	ByteStore() {
	}
}
