final class TextEncoding {

	static int lengthCount;

	/**
	 * The number of bytes Packet.writeString puts out for the string: one cp1252 byte per char
	 * and the closing zero.
	 */
	static final int getEncodedLength(String string, int check) {
		lengthCount++;
		// "abc" gives 4: three chars and the closing zero.
		return string.length() + 1;
	}
}
