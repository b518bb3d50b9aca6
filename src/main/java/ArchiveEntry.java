/**
 * One definition record loaded from an archive file. Nothing in the client reads its fields yet,
 * so decode keeps the record's bytes as they are.
 */
final class ArchiveEntry {
	byte[] data;
	static int decodeCount;

	final void decode(Packet packet, boolean flag) {
		decodeCount++;
		// The packet's array is shared, not copied, so later writes to it show here.
		data = packet.data;
	}

	ArchiveEntry() {
	}
}
