final class TerrainData {

	static int byteCalls;

	// The low 8 bits of value: 300 gives 44.
	static final int toUnsignedByte(int value, int check) {
		byteCalls++;
		// Negative values wrap as well: -1 gives 255, -256 gives 0.
		return value & 0xff;
	}
}
