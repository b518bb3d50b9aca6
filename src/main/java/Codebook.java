/**
 * A codebook of the compressed sound setup: a prefix code over its entries, read bit by bit from
 * VorbisSound's bit stream, and, where the book has a lookup table, a vector of dimensions values
 * for each entry.
 */
final class Codebook {
	int dimensions;
	private int entryCount;
	// Two slots a node: a child node index above 0, a leaf as the complement of its entry, 0 unused.
	private int[] tree;
	private boolean[] full;
	private int nodeCount;
	private float[][] vectors;

	/**
	 * Reads the entry whose code comes next in the bit stream.
	 */
	final int readEntry() {
		int node = 0;
		while (true) {
			// Bit 0 picks the first slot of the node and bit 1 the second.
			int child = tree[2 * node + VorbisSound.readBit()];
			// An unused slot (0) also ends here and returns ~0 = -1.
			if (child <= 0)
				return ~child;
			node = child;
		}
	}

	/**
	 * Reads the next entry and returns its vector.
	 */
	final float[] readVector() {
		return vectors[readEntry()];
	}

	/**
	 * Gives entry the first free code of length bits below node, at the given depth, in the order
	 * of the codes' values; true when it found one.
	 */
	private final boolean place(int node, int depth, int length, int entry) {
		// A full subtree has no free code left, so it is skipped at once.
		if (full[node])
			return false;
		for (int bit = 0; bit < 2; bit++) {
			int child = tree[2 * node + bit];
			if (depth + 1 == length) {
				// A taken leaf slot is skipped, so codes go to the lowest free value first.
				if (child != 0)
					continue;
				tree[2 * node + bit] = ~entry;
			} else {
				// A leaf has no children, so a shorter code here blocks this branch.
				if (child < 0)
					continue;
				if (child == 0) {
					// Node 0 is the root, so new nodes start at 1 and 0 can mean unused.
					child = nodeCount++;
					tree[2 * node + bit] = child;
				}
				if (!place(child, depth + 1, length, entry))
					continue;
			}
			int other = tree[2 * node + (bit ^ 1)];
			// A node is full once both of its slots are leaves or full subtrees.
			full[node] = isFull(tree[2 * node + bit]) && isFull(other);
			return true;
		}
		return false;
	}

	private final boolean isFull(int child) {
		// An unused slot (0) counts as not full.
		return child < 0 || child > 0 && full[child];
	}

	Codebook() {
		// The 24-bit sync pattern is read only to advance past it.
		VorbisSound.readBits(24);
		dimensions = VorbisSound.readBits(16);
		entryCount = VorbisSound.readBits(24);
		int[] lengths = new int[entryCount];
		if (VorbisSound.readBit() != 0) {
			// Ordered: lengths rise from the first one, each with a count of entries.
			int entry = 0;
			// Example: a first length of 3, then counts 1 and 2, give entry 0 length 3 and entries
			// 1 and 2 length 4.
			for (int length = VorbisSound.readBits(5) + 1; entry < entryCount; length++) {
				// The count takes as many bits as the number of entries still left needs.
				int count = VorbisSound.readBits(BitMath.bitLength(-257, entryCount - entry));
				for (int i = 0; i < count; i++)
					lengths[entry++] = length;
			}
		} else {
			// A sparse book flags each entry that is used; an unused one keeps length 0.
			boolean sparse = VorbisSound.readBit() != 0;
			for (int entry = 0; entry < entryCount; entry++) {
				if (!sparse || VorbisSound.readBit() != 0)
					lengths[entry] = VorbisSound.readBits(5) + 1;
			}
		}
		// Each entry adds at most its length in nodes, plus one for the root, so size bounds the
		// tree.
		int size = 1;
		for (int entry = 0; entry < entryCount; entry++)
			size += lengths[entry];
		// Two slots a node.
		tree = new int[2 * size];
		full = new boolean[size];
		nodeCount = 1;
		for (int entry = 0; entry < entryCount; entry++) {
			// Entries of length 0 (unused in a sparse book) get no code.
			if (lengths[entry] > 0)
				place(0, 0, lengths[entry], entry);
		}
		int lookupType = VorbisSound.readBits(4);
		// With lookup type 0, vectors stays null.
		if (lookupType == 0)
			return;
		float minimum = VorbisSound.unpackFloat32(VorbisSound.readBits(32));
		float delta = VorbisSound.unpackFloat32(VorbisSound.readBits(32));
		int valueBits = VorbisSound.readBits(4) + 1;
		boolean sequence = VorbisSound.readBit() != 0;
		// Type 1 shares one row of values among the dimensions: the largest count whose power of
		// dimensions still fits in the entries. Type 2 has a value for each entry and dimension.
		int valueCount;
		if (lookupType == 1) {
			// pow can round either way, and the two loops correct the start. Example: 100 entries
			// over 2 dimensions give 10.
			valueCount = (int) Math.floor(Math.pow(entryCount, 1.0 / dimensions));
			while (Math.pow(valueCount + 1, dimensions) <= entryCount)
				valueCount++;
			while (valueCount > 0 && Math.pow(valueCount, dimensions) > entryCount)
				valueCount--;
		} else {
			valueCount = entryCount * dimensions;
		}
		int[] multiplicands = new int[valueCount];
		for (int i = 0; i < valueCount; i++)
			multiplicands[i] = VorbisSound.readBits(valueBits);
		vectors = new float[entryCount][dimensions];
		for (int entry = 0; entry < entryCount; entry++) {
			float last = 0.0F;
			int divisor = 1;
			for (int d = 0; d < dimensions; d++) {
				// Type 1 reads the entry's digits in base valueCount, one per dimension. Example:
				// valueCount 10 and entry 37 use 7 for d 0 and 3 for d 1.
				int index = lookupType == 1 ? entry / divisor % valueCount : entry * dimensions + d;
				// With sequence set, each value adds the one before it, so the vector holds
				// running sums.
				float value = multiplicands[index] * delta + minimum + last;
				vectors[entry][d] = value;
				if (sequence)
					last = value;
				divisor *= valueCount;
			}
		}
	}
}
