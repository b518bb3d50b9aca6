/**
 * Decodes a sprite definition from an opcode stream, then builds the sprite on demand from an
 * archive file, flipping and rotating it and caching the result under a packed key. readOpcodes
 * has to run before getCachedSprite, because it sets the file id that the lookup and the load both
 * use.
 */
final class CacheSpriteLoader {

	static int cachedCheckCount = 0;

	final boolean isFileCached(int guard) {
		cachedCheckCount++;
		if (guard != -25614)
			readOpcodes(null, 88);
		return fileCacheHolder.archive.is_file_cached(-119, fileId);
	}

	static boolean spareFlag = false;

	public static void clearRecentIds(int divisorInput) {
		recentIds = null;
		int ignored = 48 / ((divisorInput - 20) / 62);
	}

	static int parseCount = 0;

	final void readOpcodes(Packet stream, int base) {
		// Reads unsigned bytes until a 0 terminator and hands each other opcode to decodeOpcode,
		// which reads that opcode's operands from the same stream.
		for (;;) {
			int opcode = stream.readUByte(base - 29504);
			if (opcode == 0)
				break;
			decodeOpcode(-107, stream, opcode);
		}
		if (base != 29452)
			mode = -6;
		parseCount++;
	}

	int fileId;

	static int mode = 0;

	int value24;

	final Sprite getCachedSprite(boolean skipLoad, Canvas2D canvas, boolean useFlag, int level) {
		spriteLookupCount++;
		// Cache key combines the canvas id, the flag, the level and the file id
		long key = canvas.id << 19 | (!useFlag ? 0 : 262144) | fileId | level << 16;
		Sprite sprite = (Sprite) fileCacheHolder.resizeHelper.get((byte) -109, key);
		if (sprite != null)
			return sprite;
		// Nothing is built until the archive has the file, and skipLoad lets a caller probe
		// without building. Both cases return null.
		if (!fileCacheHolder.archive.is_file_cached(-110, fileId))
			return null;
		if (skipLoad)
			return null;
		FontGlyphs glyphs = FontGlyphs.load(fileCacheHolder.archive, fileId, 0);
		if (glyphs != null) {
			glyphs.offsetX = 0;
			glyphs.offsetY = 0;
			glyphs.paddingRight = 0;
			glyphs.paddingBottom = 0;
			if (useFlag)
				glyphs.flip();
			for (int i = 0; level > i; i++)
				glyphs.rotate();
		}
		sprite = canvas.createSpriteFromPixels(glyphs, true);
		// Only a non-null sprite is stored, so a failed build is tried again on the next call.
		if (sprite != null)
			fileCacheHolder.resizeHelper.put(sprite, key, (byte) -102);
		return sprite;
	}

	FileCacheHolder fileCacheHolder;
	static int spareCounter1911 = 0;
	static int spriteLookupCount = 0;

	static int opcodeCount = 0;
	static int[] recentIds = new int[200];
	boolean flagSet = false;
	static int createCount = 0;

	/**
	 * The grid is padded by 6 in each direction, so width 104 gives sizeX 110. The flags array
	 * must exist before resetFlags fills it.
	 */
	static final CollisionMap createGridTable(boolean resetMode, int heightIn, int widthIn) {
		createCount++;
		CollisionMap collisionMap = new CollisionMap();
		collisionMap.offsetX = -1;
		collisionMap.sizeX = 5 + (widthIn + 1);
		collisionMap.sizeY = 1 + heightIn + 5;
		collisionMap.offsetY = -1;
		collisionMap.flags = new int[collisionMap.sizeY][collisionMap.sizeX];
		if (!resetMode)
			mode = 81;
		collisionMap.resetFlags((byte) -122);
		return collisionMap;
	}

	private final void decodeOpcode(int seed, Packet stream, int opcode) {
		opcodeCount++;
		int ignored = 28 % (seed / 45);
		// Opcode 1 reads a 16-bit file id and 2 reads a 24-bit value. Opcode 3 sets the flag and 4
		// sets the file id to -1, and neither reads an operand.
		if (opcode != 1) {
			if (opcode == 2)
				value24 = stream.read24BitInt(-125);
			else if (opcode == 3)
				flagSet = true;
			else if (opcode == 4)
				fileId = -1;
		} else
			fileId = stream.readUShort((byte) -118);
	}

	public CacheSpriteLoader() {
	}
	static int[] friendRanks = new int[200];
}
