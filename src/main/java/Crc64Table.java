/**
 * Table of the reflected CRC-64 (ECMA-182 polynomial) for one byte.
 */
class Crc64Table {
	static long[] values = new long[256];

	static {
		for (int i = 0; i < 256; i++) {
			long crc = i;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 1L) == 1L)
					crc = crc >>> 1 ^ 0xc96c5795d7870f42L;
				else
					crc >>>= 1;
			}
			values[i] = crc;
		}
	}
}
