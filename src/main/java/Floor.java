/**
 * A floor of the compressed sound setup: a curve of line segments through points whose positions
 * the setup gives and whose heights each packet gives; the curve scales the decoded spectrum on a
 * decibel scale.
 */
final class Floor {
	/**
	 * Indexed by multiplier - 1. Range times multiplier is about 256; for example, 86 * 3 = 258.
	 */
	private static final int[] RANGES = { 256, 128, 86, 64 };
	// The linear amplitude of each curve height: 140 dB over 256 steps, up to 1.0 at 255.
	private static final float[] INVERSE_DB = new float[256];

	private int[] partitionClasses;
	private int[] classDimensions;
	private int[] classSubclasses;
	private int[] classMasterBooks;
	private int[][] subclassBooks;
	private int multiplier;
	private int[] xList;
	private int[] lowNeighbours;
	private int[] highNeighbours;
	private int[] order;
	private int[] yList;
	private int[] finalY;
	private boolean[] used;

	/**
	 * Reads this packet's point heights; false when the packet leaves the floor unused, which
	 * silences the block.
	 */
	final boolean decode() {
		// A 0 bit means the floor is unused for this packet and no heights are read.
		if (VorbisSound.readBit() == 0)
			return false;
		// The two end heights take as many bits as range - 1 needs; for example, 127 needs 7.
		int bits = BitMath.bitLength(-257, RANGES[multiplier - 1] - 1);
		yList[0] = VorbisSound.readBits(bits);
		yList[1] = VorbisSound.readBits(bits);
		int offset = 2;
		for (int partition = 0; partition < partitionClasses.length; partition++) {
			int cls = partitionClasses[partition];
			int subclassBits = classSubclasses[cls];
			int subclassMask = (1 << subclassBits) - 1;
			// With no subclass bits the master book is not read, and every dimension uses subclass
			// book 0.
			int value = subclassBits > 0 ? VorbisSound.codebooks[classMasterBooks[cls]].readEntry() : 0;
			for (int d = 0; d < classDimensions[cls]; d++) {
				// Each dimension takes the next subclassBits bits of the master value as its book
				// choice.
				int book = subclassBooks[cls][value & subclassMask];
				value >>>= subclassBits;
				// A negative book (stored as 0) gives height 0 without reading a bit.
				yList[offset++] = book >= 0 ? VorbisSound.codebooks[book].readEntry() : 0;
			}
		}
		return true;
	}

	/**
	 * Multiplies the first count values of spectrum by the curve of the heights that decode read.
	 */
	final void synthesize(float[] spectrum, int count) {
		int range = RANGES[multiplier - 1];
		int points = xList.length;
		finalY[0] = yList[0];
		finalY[1] = yList[1];
		used[0] = used[1] = true;
		// Each further height is a difference from the height the line through its neighbours
		// predicts there, folded so that small differences of either sign stay small.
		for (int i = 2; i < points; i++) {
			int low = lowNeighbours[i];
			int high = highNeighbours[i];
			int predicted = pointOnLine(xList[low], finalY[low], xList[high], finalY[high], xList[i]);
			int value = yList[i];
			int highRoom = range - predicted;
			// room is twice the distance from the predicted height to the nearer end of the range.
			// Inside it, values alternate below and above the prediction.
			int room = (highRoom < predicted ? highRoom : predicted) * 2;
			if (value != 0) {
				// A non-zero value also marks both neighbours, so the curve runs through them.
				used[low] = used[high] = used[i] = true;
				// For example, predicted 10 with range 256 gives room 20: value 3 gives 8, value 4
				// gives 12, and value 25 gives 25.
				if (value >= room)
					finalY[i] = highRoom > predicted ? value : predicted - value + highRoom - 1;
				else
					finalY[i] = (value & 1) != 0 ? predicted - (value + 1 >> 1) : predicted + (value >> 1);
			} else {
				// A zero difference keeps the predicted height but leaves the point out of the
				// curve.
				used[i] = false;
				finalY[i] = predicted;
			}
		}
		int lastX = 0;
		// Point 0 keeps x 0, and the stable sort keeps it first, so the curve starts at x 0.
		int lastY = finalY[order[0]] * multiplier;
		for (int k = 1; k < points; k++) {
			int i = order[k];
			// Unused points are skipped, so one straight line spans across them.
			if (!used[i])
				continue;
			int y = finalY[i] * multiplier;
			drawLine(lastX, lastY, xList[i], y, spectrum, count);
			lastX = xList[i];
			lastY = y;
		}
		// Past the last used point, the spectrum is scaled by that point's height.
		float tail = INVERSE_DB[clamp(lastY)];
		for (int x = lastX; x < count; x++)
			spectrum[x] *= tail;
	}

	private static final int clamp(int y) {
		// Heights times multiplier can fall outside 0..255; clamping keeps INVERSE_DB in range.
		return y < 0 ? 0 : y > 255 ? 255 : y;
	}

	/**
	 * The height at x of the integer line from (x0, y0) to (x1, y1).
	 */
	private static final int pointOnLine(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		// Using the absolute dy makes the division truncate toward y0 for either sign. For
		// example, 0 to -10 over 4 gives -2 at x 1.
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	/**
	 * Scales spectrum from x0 up to (not including) x1 by the line's heights, stepping in whole
	 * units with the error carried as in a Bresenham line; nothing at or past count.
	 */
	private static final void drawLine(int x0, int y0, int x1, int y1, float[] spectrum, int count) {
		int dy = y1 - y0;
		int dx = x1 - x0;
		// A zero-width or reversed segment scales nothing.
		if (dx <= 0)
			return;
		int base = dy / dx;
		// step is one unit beyond base in the direction of dy. It is taken whenever the error
		// reaches dx.
		int step = dy < 0 ? base - 1 : base + 1;
		// For example, dy 7 over dx 3 gives base 2 and remainder 1, so every third step adds 3.
		int remainder = Math.abs(dy) - Math.abs(base) * dx;
		int y = y0;
		int error = 0;
		// x0 is scaled at y0. x1 is left for the next segment, or the tail, to scale as its start.
		if (x0 < count)
			spectrum[x0] *= INVERSE_DB[clamp(y)];
		for (int x = x0 + 1; x < x1 && x < count; x++) {
			error += remainder;
			if (error >= dx) {
				error -= dx;
				y += step;
			} else {
				y += base;
			}
			spectrum[x] *= INVERSE_DB[clamp(y)];
		}
	}

	Floor() {
		// The 16-bit floor type is read only to advance past it.
		VorbisSound.readBits(16);
		// Up to 31 partitions, each naming a class from 0 to 15.
		int partitions = VorbisSound.readBits(5);
		partitionClasses = new int[partitions];
		int maxClass = -1;
		for (int p = 0; p < partitions; p++) {
			partitionClasses[p] = VorbisSound.readBits(4);
			if (partitionClasses[p] > maxClass)
				maxClass = partitionClasses[p];
		}
		// The class arrays are sized to the highest class named, so unnamed classes in between
		// still get slots.
		classDimensions = new int[maxClass + 1];
		classSubclasses = new int[maxClass + 1];
		classMasterBooks = new int[maxClass + 1];
		subclassBooks = new int[maxClass + 1][];
		for (int c = 0; c <= maxClass; c++) {
			// Dimensions run from 1 to 8.
			classDimensions[c] = VorbisSound.readBits(3) + 1;
			classSubclasses[c] = VorbisSound.readBits(2);
			// Without subclasses the master book slot stays 0, and decode never reads it.
			if (classSubclasses[c] != 0)
				classMasterBooks[c] = VorbisSound.readBits(8);
			// 1 << subclasses books: 1, 2, 4 or 8.
			subclassBooks[c] = new int[1 << classSubclasses[c]];
			// A book number is stored one higher, so 0 means no book.
			for (int j = 0; j < subclassBooks[c].length; j++)
				subclassBooks[c][j] = VorbisSound.readBits(8) - 1;
		}
		// multiplier runs from 1 to 4 and picks the entry of RANGES.
		multiplier = VorbisSound.readBits(2) + 1;
		int rangeBits = VorbisSound.readBits(4);
		// Two end points plus one point per dimension of each partition.
		int points = 2;
		for (int p = 0; p < partitions; p++)
			points += classDimensions[partitionClasses[p]];
		xList = new int[points];
		// The end points are x 0 and x 1 << rangeBits; for example, 7 bits give 128.
		xList[1] = 1 << rangeBits;
		int k = 2;
		for (int p = 0; p < partitions; p++) {
			for (int d = 0; d < classDimensions[partitionClasses[p]]; d++)
				xList[k++] = VorbisSound.readBits(rangeBits);
		}
		// Each point's neighbours are the earlier points nearest below and above it.
		lowNeighbours = new int[points];
		highNeighbours = new int[points];
		for (int i = 2; i < points; i++) {
			// Every x that is read is below 1 << rangeBits, so points 0 and 1 always bound it.
			int low = 0;
			int high = 1;
			for (int j = 0; j < i; j++) {
				if (xList[j] < xList[i] && xList[j] > xList[low])
					low = j;
				if (xList[j] > xList[i] && xList[j] < xList[high])
					high = j;
			}
			lowNeighbours[i] = low;
			highNeighbours[i] = high;
		}
		order = new int[points];
		for (int i = 0; i < points; i++)
			order[i] = i;
		// A stable insertion sort of point indexes by x, so the curve is drawn left to right.
		for (int i = 1; i < points; i++) {
			for (int j = i; j > 0 && xList[order[j - 1]] > xList[order[j]]; j--) {
				int swap = order[j];
				order[j] = order[j - 1];
				order[j - 1] = swap;
			}
		}
		yList = new int[points];
		finalY = new int[points];
		used = new boolean[points];
	}

	static {
		// i = 255 gives 1.0, and i = 0 gives 10^-6.97, about 1.07e-7.
		for (int i = 0; i < 256; i++)
			INVERSE_DB[i] = (float) Math.pow(10.0, (i - 255) * 0.02734375);
	}
}
