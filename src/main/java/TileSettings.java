/**
 * Holds one tile settings record. A packed byte, an unsigned short and four ints are read from a
 * packet in that order. The packed byte carries a layer in its low three bits and a flag in bit 3.
 */
final class TileSettings {
	int sizeValue;
	private byte packed;
	int offsetA;
	int offsetC;
	static byte[][][] terrainData;
	static volatile boolean loaded;
	static float unusedScale;
	int offsetD;
	int offsetB;
	static int getLayerCallCount;
	static int flagCallCount;

	public static void clearTerrainSettings(byte check) {
		if (check >= -78) {
			terrainData = null;
		}

		terrainData = null;
	}

	public TileSettings() {}

	TileSettings(Packet stream) {
		// The read order must match the stream layout. Reordering these calls would shift every
		// field.
		this.packed = stream.readByte(-813976688);
		this.sizeValue = stream.readUShort((byte) -126);
		this.offsetA = stream.readInt(false);
		this.offsetB = stream.readInt(false);
		this.offsetC = stream.readInt(false);
		this.offsetD = stream.readInt(false);
	}

	final int getLayer(byte check) {
		getLayerCallCount++;

		if (check < 70) {
			this.isFlagSet((byte) -99);
		}

		// For example, packed 0x0D gives layer 5, and isFlagSet returns 1 for it.
		return this.packed & 7;
	}

	final int isFlagSet(byte check) {
		flagCallCount++;

		if (check != 56) {
			this.isFlagSet((byte) -17);
		}

		// Returns 1 or 0 rather than a boolean.
		return (8 & this.packed) == 8 ? 1 : 0;
	}

	// Tile flags by plane, x and z; bit 2 on plane 1 marks a bridge tile.
	static byte[][][] tile_flags;
}
