/**
 * Fills texture rows with value noise from a hashed integer lattice, and setMapSize reallocates
 * the scene's per-tile arrays when the map size index changes.
 */
final class NoiseSource extends PixelOperation {
	static int isBlockedCalls;
	static int monochromeCalls;
	static int noiseCalls;
	static int spareCount;
	static int[] buffer = new int[50];

	static final void setMapSize(byte check, int sizeIndex) {
		setMapSizeCalls++;
		// A repeated index does nothing; lastSize is stored only after every array is rebuilt, and
		// width and depth both take sizes[sizeIndex], so the map is square.
		if (sizeIndex != MapState.lastSize) {
			SceneSize.size_x = WhirlpoolDigest.size_z = ArrayAllocator.sizes[sizeIndex];
			CollisionRegion.updateGraphicsSize(-69);
			ScaleTable.heightMap = new int[SceneSize.size_x][WhirlpoolDigest.size_z];
			// blockLevels holds one cell per 8x8 tiles on each of the four levels.
			RenderAnimDefinitions.blockLevels = new int[4][SceneSize.size_x >> 3][WhirlpoolDigest.size_z >> 3];
			PathDistances.distances = new int[SceneSize.size_x][WhirlpoolDigest.size_z];
			for (int level = 0; level < 4; level++)
				ClientReset.collisionMaps[level] = CacheSpriteLoader.createGridTable(true, SceneSize.size_x, WhirlpoolDigest.size_z);
			if (check <= 74)
				reset(112);
			TileFlagStore.tileFlags = new byte[4][SceneSize.size_x][WhirlpoolDigest.size_z];
			IsaacPacket.createTileFlags(SceneSize.size_x, WhirlpoolDigest.size_z, 4, -128);
			ColorPalette.initRenderer(WhirlpoolDigest.size_z >> 3, 1, SceneSize.size_x >> 3, GraphicsToolkit.graphics_toolkit);
			MapState.lastSize = sizeIndex;
		}
	}

	@Override
	final int[] getMonochromePixels(int check, int row) {
		if (check < 112)
			noise(32, 71, 111);
		monochromeCalls++;
		int[] pixels = imageCache.getImage(row, (byte) 118);
		// Rows are recomputed only when the cache marks them changed; otherwise the stored row is
		// returned as is.
		if (imageCache.changed) {
			int sampleY = TextureSizeOperation.yCoords[row];
			for (int column = 0; column < TextureSizeOperation.pixelCount; column++) {
				int sampleX = TextureSizeOperation.xCoords[column];
				pixels[column] = noise(sampleX, sampleY, -98) % 4096;
			}
			return pixels;
		}
		return pixels;
	}

	private final int noise(int x, int y, int arg) {
		int check = -97 / ((arg - 67) / 56);
		noiseCalls++;
		int hash = x + y * 57;
		hash = hash << 1 ^ hash;
		// The masked product is nonnegative and dividing by 262144 yields 0 to 8191, so results
		// run from -4095 to 4096; the caller's % 4096 keeps the sign.
		return (4096 - ((hash * (15731 * hash * hash - -789221) + 1376312589) & 2147483647) / 262144);
	}

	final static boolean isBlockedAt(int x, int y, int arg) {
		if (y < -122) {
			isBlockedCalls++;
			// The single | makes hasFlag256 run every time; NpcMaskDecoder is asked only if
			// neither it nor bit 0x40000 of arg is set.
			if (ClientReset.hasFlag256((byte) 94, x, arg) | (0x40000 & arg) != 0 || NpcMaskDecoder.isBlocked(-1, x, arg))
				return true;
			return false;
		}
		return false;
	}

	static IncomingPacket UPDATE_RUNENERGY;
	static int setMapSizeCalls;

	public NoiseSource() {
		super(0, true);
	}

	public static void reset(int arg) {
		UPDATE_RUNENERGY = null;
		buffer = null;
		if (arg != 28121)
			setMapSize((byte) -128, -16);
	}

	static {
		UPDATE_RUNENERGY = new IncomingPacket(97, 1);
	}
}
