import java.io.IOException;

/**
 * Holder of the 2D raster (its rows of pixels, which the shape, line and circle drawing fill) and
 * of the region map that SpotAnimationLoader.setRegionMap sets.
 *
 * An instance is the disk store of one archive: the packed groups lie one after another in the
 * data file, and the index file holds eight bytes per group, the offset of its data and its
 * length (a length of 0 for a group not stored).
 */
class CircleTable implements Js5FileSource {
	/**
	 * The 2D raster: rows[y][x] is the pixel at (x, y).
	 */
	static int[][] rows;

	private int archive;
	private FileOnDisk data;
	private FileOnDisk index;
	private int maxSize;
	/**
	 * Shared 8-byte entry buffer, used only inside the synchronized methods.
	 */
	private byte[] entry = new byte[8];

	/**
	 * Makes the 2D raster a cleared one of width by height pixels, with the clip over all of it.
	 */
	static final void createRaster(int width, int height) {
		// A new int array starts all zero, which is the cleared raster.
		rows = new int[height][width];
		MenuSettings.applyClip(0, 8191, 0, height, 0, width);
	}

	CircleTable(int archive, FileOnDisk data, FileOnDisk index, int maxSize) {
		this.archive = archive;
		this.data = data;
		this.index = index;
		this.maxSize = maxSize;
	}

	/**
	 * The stored container of group, or null when this store is not archive's, the group is
	 * not stored, its entry is longer than maxSize or the files cannot be read.
	 */
	@Override
	public synchronized byte[] fetch(int archive, int group, boolean urgent) {
		// Each store answers for one archive only; any other archive gets null rather than an
		// error.
		if (archive != this.archive)
			return null;
		// Both methods are synchronized, so one call's seek and read on the shared files cannot
		// interleave with another call's.
		try {
			// The index must hold this group's whole 8-byte entry: group 3 needs 32 bytes. The 8L
			// keeps the product in a long.
			if (index.length(0) < (group + 1) * 8L)
				return null;
			index.seek(0, group * 8L);
			if (readFully(index, entry, 8) < 8)
				return null;
			// Read unsigned, so offsets up to 2^32 - 1 work.
			long offset = readInt(entry, 0) & 0xffffffffL;
			int length = readInt(entry, 4);
			// A zero length marks a group that is not stored. Negative, oversized or past-the-end
			// entries are refused. offset + length is a long sum, so it cannot wrap.
			if (length <= 0 || length > maxSize || offset + length > data.length(0))
				return null;
			byte[] packed = new byte[length];
			data.seek(0, offset);
			// A short read gives null rather than a partial container.
			if (readFully(data, packed, length) < length)
				return null;
			return packed;
		} catch (IOException exception) {
			// I/O errors give null, the same as a group that is not stored.
			return null;
		}
	}

	/**
	 * Appends the container of group to the data file and points its index entry at it; a
	 * container longer than maxSize is not stored. Returns whether it was stored.
	 */
	synchronized boolean put(int group, byte[] packed) {
		// Checked before anything is written, so an oversized container never reaches the file.
		if (packed.length > maxSize)
			return false;
		try {
			// Always appends; an older copy of the group stays in the data file with nothing
			// pointing at it.
			long offset = data.length(0);
			data.seek(0, offset);
			data.write(packed, 0, 0, packed.length);
			// Keeps the low 32 bits of the offset, which fetch reads back unsigned; past 2^32
			// bytes it wraps.
			writeInt(entry, 0, (int) offset);
			writeInt(entry, 4, packed.length);
			// The data is written before the index entry, so a failure while writing the data
			// leaves the old entry unchanged.
			index.seek(0, group * 8L);
			index.write(entry, 0, 0, 8);
			return true;
		} catch (IOException exception) {
			return false;
		}
	}

	private static int readFully(FileOnDisk file, byte[] buffer, int length) throws IOException {
		int done = 0;
		while (done < length) {
			int count = file.read((byte) 0, done, length - done, buffer);
			// A negative count ends the read early; callers compare the returned total with
			// length.
			if (count < 0)
				break;
			done += count;
		}
		return done;
	}

	private static int readInt(byte[] buffer, int at) {
		// Big-endian: the bytes 00 00 01 02 give 258.
		return (buffer[at] & 0xff) << 24 | (buffer[at + 1] & 0xff) << 16 | (buffer[at + 2] & 0xff) << 8 | buffer[at + 3] & 0xff;
	}

	private static void writeInt(byte[] buffer, int at, int value) {
		// Big-endian, matching readInt.
		buffer[at] = (byte) (value >> 24);
		buffer[at + 1] = (byte) (value >> 16);
		buffer[at + 2] = (byte) (value >> 8);
		buffer[at + 3] = (byte) value;
	}
}
