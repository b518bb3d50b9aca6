final class StringEncoder {

	static int encodeCount;

	/**
	 * Writes the chars from start to end as cp1252 bytes into data at position and returns the
	 * number of bytes written, one per char.
	 */
	static final int encodeTextToBytes(String string, byte check, int start, int end, byte[] data, int position) {
		encodeCount++;
		byte[] bytes = NodeCache.toCp1252Bytes(22008, string.substring(start, end));
		for (int index = 0; index < bytes.length; index++)
			data[position + index] = bytes[index];
		return bytes.length;
	}
}
