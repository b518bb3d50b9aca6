import jaggl.OpenGL;

/**
 * A set of GL display lists, one per slot, each recording GL state changes once (allocate to
 * release) to be replayed (setSlot). Also holds the detail setting of a region build and the
 * saved preferences' bytes.
 */
final class StateBuffer {
	private int firstList;

	StateBuffer(OpenGlToolkit toolkit, int count) {
		// GL names count consecutive lists from firstList, so slots must be below count.
		firstList = OpenGL.glGenLists(count);
	}

	/**
	 * Starts recording the slot's list (GL_COMPILE).
	 */
	final void allocate(int slot, int check) {
		OpenGL.glNewList(firstList + slot, 4864);
	}

	/**
	 * Ends the recording.
	 */
	final void release(int check) {
		// GL lists cannot nest, so each allocate must be closed here before the next.
		OpenGL.glEndList();
	}

	/**
	 * Replays the slot's list.
	 */
	final void setSlot(byte check, char slot) {
		// The char adds as an unsigned value.
		OpenGL.glCallList(firstList + slot);
	}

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
		// Copies every remaining byte and leaves the position at the end of the data.
		int length = stream.data.length - stream.position;
		byte[] data = new byte[length];
		for (int index = 0; index < length; index++)
			data[index] = stream.data[stream.position + index];
		stream.position += length;
		savedPreferences = data;
	}
}
