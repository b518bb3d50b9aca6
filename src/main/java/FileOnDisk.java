import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file on disk opened through the signlink, limited to maxSize bytes: a write past the limit
 * fails with EOFException. Also holds stray statics of the region base, the canvas height, and
 * view settings.
 */
final class FileOnDisk {
	static int region_z;
	// The text effects the menu tooltip is drawn with. The code fixes none; none chosen: plain
	// text, as ToolkitFont draws it.
	static int[] textEffects = null;
	// Height of the game canvas; ViewportSize.width is its width.
	static int canvasHeight;
	static int renderLevel;
	static int minHeight;
	static boolean zoomApplied;
	static int minimumValue;
	static int counter;
	private RandomAccessFile file;
	private long maxSize;
	private long position;

	FileOnDisk(File path, String mode, long maxSize) throws IOException {
		// -1 means no size limit.
		if (maxSize == -1L)
			maxSize = Long.MAX_VALUE;
		// An existing file over the limit is deleted before it is opened.
		if (path.length() > maxSize)
			path.delete();
		file = new RandomAccessFile(path, mode);
		this.maxSize = maxSize;
		position = 0L;
	}

	final long length(int check) throws IOException {
		return file.length();
	}

	/**
	 * Reads up to length bytes into data at offset; returns the count read, or -1 at the end.
	 */
	final int read(byte check, int offset, int length, byte[] data) throws IOException {
		int read = file.read(data, offset, length);
		// A zero read or the end of file (-1) leaves position unchanged.
		if (read > 0)
			position += read;
		return read;
	}

	final void write(byte[] data, int check, int offset, int length) throws IOException {
		// The limit is checked against the tracked position, not the file length. A write that
		// would pass it writes nothing.
		if (position + length > maxSize)
			throw new EOFException();
		file.write(data, offset, length);
		position += length;
	}

	final void close(boolean check) throws IOException {
		// A second close does nothing, because file is already null.
		if (file != null) {
			file.close();
			file = null;
		}
	}

	/**
	 * Moves to the given position in the file.
	 */
	final void seek(int check, long position) throws IOException {
		file.seek(position);
		// position must follow the seek, so the write limit is checked from the new place.
		this.position = position;
	}

	/**
	 * Reads up to buffer.length bytes from the current position.
	 */
	final int read(byte check, byte[] buffer) throws IOException {
		return read(check, 0, buffer.length, buffer);
	}

	/**
	 * The low bits bits of value in reverse order, e.g. 3 bits of 1 give 4.
	 */
	static final int reverseBits(int bits, byte check, int value) {
		int reversed = 0;
		for (int i = 0; i < bits; i++) {
			// For example, 3 bits of 6 (110) give 3 (011).
			reversed = reversed << 1 | value & 1;
			value >>>= 1;
		}
		return reversed;
	}
}
