/**
 * Tables of the Whirlpool block cipher (ISO/IEC 10118-3). sboxes[t][x] is the S-box output of x
 * multiplied by the circulant row (1, 1, 4, 1, 8, 5, 2, 9) over GF(2^8) with the reduction
 * polynomial 0x11d, rotated right by 8 * t bits. roundConstants[r] for r = 1..10 takes byte i
 * from the S-box entry 8 * (r - 1) + i.
 */
final class SboxTables {
	static long[][] sboxes = new long[8][256];
	static long[] roundConstants = new long[11];

	private static final int[] E = { 0x1, 0xb, 0x9, 0xc, 0xd, 0x6, 0xf, 0x3, 0xe, 0x8, 0x7, 0x4, 0xa, 0x2, 0x5, 0x0 };
	private static final int[] R = { 0x7, 0xc, 0xb, 0xd, 0xe, 0x4, 0x9, 0xf, 0x6, 0x3, 0x8, 0xa, 0x2, 0x5, 0x1, 0x0 };

	/**
	 * Multiplication in GF(2^8) by shift and add, reducing by 0x11d when the shifted value reaches
	 * 9 bits. For example, multiply(0x80, 2) = 0x100 ^ 0x11d = 0x1d.
	 */
	private static final int multiply(int a, int b) {
		int product = 0;
		while (b != 0) {
			if ((b & 1) != 0)
				product ^= a;
			a <<= 1;
			if (a >= 0x100)
				a ^= 0x11d;
			b >>>= 1;
		}
		return product;
	}

	static {
		// inverseE undoes E, so inverseE[E[i]] == i. This holds only while E lists each of 0 to 15
		// once.
		int[] inverseE = new int[16];
		for (int i = 0; i < 16; i++)
			inverseE[E[i]] = i;
		int[] sbox = new int[256];
		for (int x = 0; x < 256; x++) {
			int high = E[x >>> 4];
			int low = inverseE[x & 0xf];
			int mixed = R[high ^ low];
			sbox[x] = E[high ^ mixed] << 4 | inverseE[low ^ mixed];
		}
		int[] row = { 1, 1, 4, 1, 8, 5, 2, 9 };
		for (int x = 0; x < 256; x++) {
			long value = 0L;
			for (int i = 0; i < 8; i++)
				value = value << 8 | multiply(sbox[x], row[i]);
			sboxes[0][x] = value;
			for (int t = 1; t < 8; t++)
				sboxes[t][x] = sboxes[t - 1][x] >>> 8 | sboxes[t - 1][x] << 56;
		}
		roundConstants[0] = 0L;
		for (int r = 1; r <= 10; r++) {
			int i = 8 * (r - 1);
			// In table t, byte t from the top holds S-box entry x times 1. Each mask therefore
			// picks entry 8(r-1)+t, and the constant is eight consecutive S-box values.
			roundConstants[r] = sboxes[0][i] & 0xff00000000000000L ^ sboxes[1][i + 1] & 0x00ff000000000000L
					^ sboxes[2][i + 2] & 0x0000ff0000000000L ^ sboxes[3][i + 3] & 0x000000ff00000000L
					^ sboxes[4][i + 4] & 0x00000000ff000000L ^ sboxes[5][i + 5] & 0x0000000000ff0000L
					^ sboxes[6][i + 6] & 0x000000000000ff00L ^ sboxes[7][i + 7] & 0x00000000000000ffL;
		}
	}
}
