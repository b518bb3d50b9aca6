/**
 * The huffman code of chat text. The table gives, per byte value, the length of its code in bits
 * (0: the value has no code). Codes are canonical: they are handed out in order of length, and
 * among equal lengths in order of byte value. Bits are packed most significant first.
 */
final class Huffman {
	private byte[] lengths;
	private int[] codes;
	// Decoding tree: node n has children tree[2n] (bit 0) and tree[2n + 1] (bit 1); a child below
	// 0 is the leaf of byte value ~child, 0 is no child.
	private int[] tree;

	Huffman(byte[] lengths) {
		this.lengths = lengths;
		codes = new int[lengths.length];
		int code = 0;
		// Example of canonical codes: lengths 1, 2, 2 for values 0, 1, 2 give codes 0, 10 and 11.
		for (int length = 1; length <= 32; length++) {
			for (int value = 0; value < lengths.length; value++) {
				if ((lengths[value] & 0xff) == length)
					codes[value] = code++;
			}
			// Shifting after each length adds a 0 bit, so no shorter code is a prefix of a longer
			// one.
			code <<= 1;
		}
		tree = new int[16];
		int nodes = 1;
		for (int value = 0; value < lengths.length; value++) {
			int length = lengths[value] & 0xff;
			if (length == 0)
				continue;
			int node = 0;
			for (int bit = length - 1; bit >= 0; bit--) {
				int slot = 2 * node + (codes[value] >>> bit & 0x1);
				if (bit == 0) {
					// Leaves hold ~value, so value 0 becomes -1 and stays distinct from 0, the
					// mark for no child.
					tree[slot] = ~value;
				} else {
					// A 0 slot has no inner node yet, so one is created; node 0 is the root and is
					// never a child.
					if (tree[slot] <= 0) {
						// Node n uses slots 2n and 2n + 1, so the array doubles when the new
						// node's pair would not fit.
						if (2 * nodes + 2 > tree.length) {
							int[] grown = new int[tree.length * 2];
							System.arraycopy(tree, 0, grown, 0, tree.length);
							tree = grown;
						}
						tree[slot] = nodes++;
					}
					node = tree[slot];
				}
			}
		}
	}

	/**
	 * Encodes length bytes of src from srcOffset into dst at dstOffset; returns the number of
	 * bytes written.
	 */
	final int compress(byte[] src, int srcOffset, int length, byte[] dst, int dstOffset) {
		int bitPosition = dstOffset << 3;
		for (int i = srcOffset; i < srcOffset + length; i++) {
			int value = src[i] & 0xff;
			// A byte with code length 0 writes no bits and cannot be decoded back.
			int codeLength = lengths[value] & 0xff;
			for (int bit = codeLength - 1; bit >= 0; bit--) {
				int index = bitPosition >> 3;
				// Each destination byte is zeroed when first entered, because bits are only ORed
				// in afterwards.
				if ((bitPosition & 7) == 0)
					dst[index] = 0;
				if ((codes[value] >>> bit & 0x1) != 0)
					dst[index] |= (byte) (0x80 >>> (bitPosition & 7));
				bitPosition++;
			}
		}
		// The count rounds up to whole bytes: 13 bits written from offset 0 count as 2 bytes.
		return ((bitPosition + 7) >> 3) - dstOffset;
	}

	/**
	 * Decodes count bytes from src at srcOffset into dst at dstOffset; returns the number of bytes
	 * of src read.
	 */
	final int decompress(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
		if (count == 0)
			return 0;
		int bitPosition = srcOffset << 3;
		for (int i = 0; i < count; i++) {
			int node = 0;
			for (;;) {
				int bit = src[bitPosition >> 3] >>> (7 - (bitPosition & 7)) & 0x1;
				bitPosition++;
				int child = tree[2 * node + bit];
				if (child < 0) {
					dst[dstOffset + i] = (byte) ~child;
					break;
				}
				node = child;
			}
		}
		// Trailing padding bits in the last byte count as read, rounded up the same way as in
		// compress.
		return ((bitPosition + 7) >> 3) - srcOffset;
	}
}
