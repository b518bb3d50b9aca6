/**
 * One cache file asked of the update server: its key (archive << 16 | group), the queue it went
 * to, and the buffer its reply fills. The reply is the compression byte, the length and the data;
 * padding bytes are left free at the end for the caller's trailing version.
 */
final class FileRequest extends CacheableNode {
	/**
	 * The archive sits above the low 16 bits; for example, archive 2 group 5 is 0x20005.
	 */
	long key;
	byte padding;
	boolean urgent;
	Packet buffer;
	/**
	 * Bytes read of the current 512-byte block: 0 waits for the block marker.
	 */
	int received;
	/**
	 * True until the whole reply has been read.
	 */
	volatile boolean inFlight = true;

	/**
	 * The reply has been read in full: the request leaves the queue it was sent from.
	 */
	final void finish(byte check) {
		// Only the second link pair is cut; inFlight is not changed here.
		unlinkSecondary((byte) 0);
	}
}
