/**
 * One attribute of the vertices in a vertex buffer: its GL component type, its component count
 * and its byte offset in each vertex. Also holds two resets called on the render and packet
 * paths, which only count their calls.
 */
final class VertexAttribute {
	VertexStorage buffer;
	int type;
	int size;
	int offset;

	static int resetCount;
	static int resetStateCount;

	VertexAttribute(VertexStorage buffer, int type, int size, int offset) {
		this.buffer = buffer;
		this.type = type;
		this.size = size;
		this.offset = offset;
	}

	/**
	 * The bytes from one vertex to the next, which the buffer was made with.
	 */
	final int stride() {
		return buffer.getVertexCount((byte) -39);
	}

	/**
	 * Where the attribute of the first vertex is: an offset in the bound GL buffer, or an address
	 * in client memory.
	 */
	final long address() {
		// The base plus offset serves both buffer offsets and client addresses.
		return buffer.getVertexAddress(false) + offset;
	}

	// Called when the render state is reset.
	static final void reset(int check) {
		// Only counts calls.
		resetCount++;
	}

	// Called at the start of every packet flush.
	static final void resetState(int check) {
		resetStateCount++;
	}
}
