/**
 * The colour counterpart of ImageCache: holds size rows of three channels (red, green, blue) for
 * capacity indices. When size equals capacity each index owns its rows; otherwise rows are reused
 * least recently used first. dirty tells whether the rows getRows returned must be computed again.
 */
final class ColourBuffer {
	boolean dirty;
	private int lastIndex = -1;
	private int[][][] rows;
	private ImageSlot[] slots;
	private LayerList layers = new LayerList();
	private int size;
	private int capacity;
	private int allocated;

	ColourBuffer(int length, int cap, int width) {
		capacity = cap;
		size = length;
		rows = new int[size][3][width];
		slots = new ImageSlot[capacity];
	}

	final int[][] getRows(int index, boolean check) {
		if (size == capacity) {
			// In a full buffer an index is dirty only until it is first asked for; the sentinel
			// then marks its rows as owned.
			dirty = slots[index] == null;
			slots[index] = SlotSentinel.sentinel;
			return rows[index];
		}
		if (size == 1) {
			// All indices share one set of rows, which stays valid only while the same index is
			// asked for again.
			dirty = lastIndex != index;
			lastIndex = index;
			return rows[0];
		}
		ImageSlot slot = slots[index];
		if (slot == null) {
			dirty = true;
			// Rows are handed out in order until all size of them are in use; only then is the
			// least recently used slot taken over.
			if (size > allocated) {
				slot = new ImageSlot(index, allocated);
				allocated++;
			} else {
				ImageSlot oldest = (ImageSlot) layers.removeFirst(0);
				slot = new ImageSlot(index, oldest.imageIndex);
				slots[oldest.row] = null;
				oldest.unlink(1);
			}
			slots[index] = slot;
		} else
			dirty = false;
		// Every hit or miss moves the slot to the back, so the front of the list is always the
		// least recently used.
		layers.addLast(slot, (byte) -79);
		return rows[slot.imageIndex];
	}

	/**
	 * All rows of a full buffer at once; the indices then count as computed.
	 */
	final int[][][] getFullRows(byte check) {
		if (size != capacity)
			throw new RuntimeException("Can only retrieve a full image cache");
		for (int i = 0; i < size; i++)
			slots[i] = SlotSentinel.sentinel;
		return rows;
	}

	final void clear(int check) {
		rows = null;
		slots = null;
		layers.clear((byte) 94);
		layers = null;
	}
}
