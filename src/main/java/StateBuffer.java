final class StateBuffer {

	// Set when the region is built: the toolkit slot allows it or the player chose full detail.
	static boolean fullDetail;
	// The bytes of the saved preferences file as last read from disk.
	static byte[] savedPreferences;
	static int readCount;

	/**
	 * Keeps the bytes of the preferences file, read from its start up to the stream's end.
	 */
	static final void readFrom(boolean check, Packet stream) {
		readCount++;
		int length = stream.data.length - stream.position;
		byte[] data = new byte[length];
		for (int index = 0; index < length; index++)
			data[index] = stream.data[stream.position + index];
		stream.position += length;
		savedPreferences = data;
	}
}
