/**
 * Array copy and fill helpers.
 */
final class ArrayCopier {
	/**
	 * Copies length elements between arrays of the same element type; overlapping ranges of one
	 * array are copied as if through a temporary copy.
	 */
	static final void copy(Object source, int sourceOffset, Object target, int targetOffset, int length) {
		System.arraycopy(source, sourceOffset, target, targetOffset, length);
	}

	/**
	 * Same as copy but typed to byte arrays; overlapping ranges also copy as if through a
	 * temporary copy.
	 */
	static final void copyBytes(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
		System.arraycopy(source, sourceOffset, target, targetOffset, length);
	}

	/**
	 * Sets length entries from offset to 0.
	 */
	static final void fill(int[] array, int offset, int length) {
		fill(array, offset, length, 0);
	}

	static final void fill(int[] array, int offset, int length, int value) {
		// A length of 0 or less writes nothing; a range past the array end fills the part that
		// fits, then throws.
		for(int index = offset; index < offset + length; index++) array[index] = value;
	}
}
