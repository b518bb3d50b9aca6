/**
 * Statically holds a 64-entry ResizeHelper and the ADD_IGNORE_PACKET descriptor; clearCaches sets
 * both to null.
 */
final class PacketCache {

	static ResizeHelper cache;
	static OutgoingPacket ADD_IGNORE_PACKET;
	static float scratchFloat;
	static float ambient;

	public static void clearCaches(byte b) {
		if (b != 23) clearCaches((byte) -14);
		ADD_IGNORE_PACKET = null;
		cache = null;
	}

	static {
		cache = new ResizeHelper(64);
		ADD_IGNORE_PACKET = new OutgoingPacket(43, -1);
	}
}
