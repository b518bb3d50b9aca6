import java.util.zip.CRC32;

/**
 * CRC-32 of a byte range, used for packet checksums. Also holds the stage of the lobby name-list
 * fetch (0 idle, 1 open, 2 connect, 4 response, 5 count, 6 names) and a button counter.
 */
class Checksum {
	static int lobbyStage;
	static int button1Count;

	/**
	 * CRC-32 of data[start..end).
	 */
	static final int calculate(byte[] data, int start, byte dummy, int end) {
		CRC32 crc = new CRC32();
		// end is exclusive. When start equals end, this gives the CRC of no bytes, 0.
		crc.update(data, start, end - start);
		// getValue holds an unsigned 32-bit value in a long. The cast keeps its bits, so the
		// result may be negative.
		return (int) crc.getValue();
	}
}
