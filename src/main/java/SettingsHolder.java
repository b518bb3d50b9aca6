class SettingsHolder {
	static float cameraZoom;
	static float scrollSpeedX;
	int level;

	/**
	 * Reads a smart-encoded length followed by that many huffman-coded characters, decoded as
	 * cp1252. The length is capped at maxLength.
	 */
	static final String readHuffmanString(boolean check, Packet stream, int maxLength) {
		int length = stream.readUSmart((byte) 127);
		// The cap keeps a length read from the stream from growing past what the caller allows.
		if (length > maxLength)
			length = maxLength;
		byte[] bytes = new byte[length];
		// position advances by the value decompress returns.
		stream.position += TextCodec.huffman.decompress(stream.data, stream.position, bytes, 0, length);
		char[] chars = new char[length];
		int count = 0;
		for (int i = 0; i < length; i++) {
			int value = bytes[i] & 0xff;
			// Zero bytes are dropped, so the string can be shorter than length.
			if (value != 0)
				chars[count++] = GameSettings.decodeCp1252(bytes[i], true);
		}
		return new String(chars, 0, count);
	}
}
