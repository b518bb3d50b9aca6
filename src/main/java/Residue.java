/**
 * Reads a Vorbis-style residue header from VorbisSound's bit reader and later decodes one
 * channel's residue into a float array. The constructor reads the range, partition size, class
 * count, classbook and a per-class, per-pass cascade of codebook numbers. decodeResidue zeroes the
 * output and reads class numbers for each partition on pass 0. Over eight passes it adds codebook
 * vectors into the partitions whose class has a book for that pass.
 */
final class Residue {
	private int cascade[];
	private int offset;
	private int codebookIndex;
	private int interleaved;
	private int stride;
	private int classCount;
	private int valueCount;

	final void decodeResidue(float values[], int count, boolean doDecode) {
		for (int i = 0; i < count; i++) values[i] = 0;

		if (doDecode) return;

		int dims = VorbisSound.codebooks[codebookIndex].dimensions;
		int end = Math.min(valueCount, Math.min(count, values.length));
		// The number of whole partitions between offset and end; it is 0 when end does not pass
		// offset.
		int residueSize = end > offset ? (end - offset) / stride : 0;
		int classifications[] = new int[residueSize];

		for (int pass = 0; pass < 8; pass++) {
			int bundle = 0;

			while (bundle < residueSize) {
				if (pass == 0) {
					int entry = VorbisSound.codebooks[codebookIndex].readEntry();

					// Class numbers are the digits of entry in base classCount, filled from the
					// last partition backward; with classCount 4 and dims 2, entry 6 gives classes
					// 1, then 2.
					for (int j = dims - 1; j >= 0; j--) {
						if (bundle + j < residueSize)
							classifications[bundle + j] = entry % classCount;

						entry /= classCount;
					}
				}

				for (int j = 0; j < dims; j++) {
					int classification = classifications[bundle];
					int book = cascade[(classification * 8) + pass];

					if (book >= 0) {
						int offset = this.offset + (bundle * stride);
						Codebook codebook = VorbisSound.codebooks[book];

						if (interleaved == 0) {
							// When not interleaved, with stride 8 and a 2-dimension book, l is 4,
							// and vector k writes to offset + k and offset + k + 4.
							int l = stride / codebook.dimensions;

							for (int k = 0; k < l; k++) {
								float[] vector = codebook.readVector();

								for (int m = 0; m < codebook.dimensions; m++) {
									values[offset + k + (m * l)] += vector[m];
								}
							}
						} else {
							int m = 0;

							while (m < stride) {
								float[] vector = codebook.readVector();

								for (int k = 0; k < codebook.dimensions && m < stride; k++) {
									values[offset + (m++)] += vector[k];
								}
							}
						}
					}

					bundle++;

					if (bundle >= residueSize)
						break;
				}
			}
		}
	}

	Residue() {
		interleaved = VorbisSound.readBits(16);
		offset = VorbisSound.readBits(24);
		valueCount = VorbisSound.readBits(24);

		int offset = VorbisSound.readBits(24);
		stride = offset + 1;

		int classCount = VorbisSound.readBits(6);
		this.classCount = classCount + 1;

		codebookIndex = VorbisSound.readBits(8);

		int cascade[] = new int[this.classCount];

		for (int i = 0; i < this.classCount; i++) {
			int lowBits = VorbisSound.readBits(3);
			boolean hasHighBits = VorbisSound.readBit() != 0;

			int highBits = 0;
			if (hasHighBits) highBits = VorbisSound.readBits(5);

			cascade[i] = (highBits << 3) | lowBits;
		}

		this.cascade = new int[8 * this.classCount];

		for (int i = 0; i < this.classCount << 3; i++) {
			// Bit (i & 7) of class i >> 3's mask decides whether a codebook number is read; -1
			// means that pass skips the class.
			this.cascade[i] = (cascade[i >> 3] & (1 << (i & 7))) != 0 ? VorbisSound.readBits(8) : -1;
		}
	}
}
