/**
 * Fills spans of a one-byte-per-pixel coverage buffer.
 */
final class SpanFiller {
	static int fillCount;

	/**
	 * Sets buffer[offset + start] up to but not including buffer[offset + end] to 1; nothing when
	 * end <= start.
	 */
	static final void fillOnes(byte[] buffer, int offset, boolean keep, int start, int end, int count) {
		// keep and count are not read.
		fillCount++;
		for (int i = offset + start; i < offset + end; i++)
			buffer[i] = 1;
	}
}
