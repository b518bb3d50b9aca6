/**
 * Reads a table of ColourOverlay settings once at construction. It serves texture pixels by
 * rendering TextureDefinition objects that are decoded lazily from dataArchive and held in a
 * 256-entry NodeCache. The table is file 0 of group 0 of the first archive: an unsigned short
 * count, then one column per property covering each entry whose presence byte is 1. Each pixel
 * method looks up the definition for an index, then renders it with the source archive, the
 * requested size and that entry's solid flag.
 */
final class TextureLoader implements TextureProvider {

	private NodeCache cache = new NodeCache(256);
	private int entryCount;
	private Js5 sourceArchive;
	private Js5 dataArchive;
	static String cachedName = null;
	private ColourOverlay[] overlays;
	static int[] cachedInts;
	static int getEntryCountCalls;
	static int containsCount;
	/**
	 * Single-bit masks for bits 0 to 3.
	 */
	static int[] bitMasks = {1, 2, 4, 8};
	static int getEntryCalls;
	static int getCachedEntryCount;
	static int getPixelsIntCount;
	static int getPixelsCount;

	@Override
	public final int getEntryCount(int i) {
		getEntryCountCalls++;
		if (i != -16264) {
			dataArchive = null;
		}

		return entryCount;
	}

	@Override
	public final int[] getPixels(int width, int height, int i, boolean bl, int index, float p4) {
		getPixelsIntCount++;
		if (i != 23117) {
			TextureLoader.reset(105);
		}

		return getCachedEntry(index, 4).renderPixels(this, overlays[index].solid, height, sourceArchive, width, p4, -90970558);
	}

	public static void reset(int ignored) {
		cachedInts = null;
		bitMasks = null;
		cachedName = null;
		if (ignored != -24397) {
			computeSize(-99, -70, 32);
		}

	}

	static int computeSizeCount;

	/**
	 * Combines three noise samples into s4 - 128 + ((s2 - 128) >> 1) + ((s1 - 128) >> 2), with two
	 * of them taken at offset coordinates. It then scales by 0.3, adds 35 and clamps to 10..60.
	 * With all samples 128 the sum is 0, so the size is 35; with s4 = 228 the sum is 100, which
	 * gives 65, clamped to 60.
	 */
	static final int computeSize(int heightIndex, int textureId, int widthIndex) {
		computeSizeCount++;
		int size = NoiseGenerator.sample((byte) -117, 4, widthIndex - -91923, heightIndex + 45365)
				- (128 + (-(-128 + NoiseGenerator.sample((byte) -117, 2, 37821 + widthIndex, 10294 + heightIndex) >> 1) + -(-128 + NoiseGenerator.sample((byte) -117, 1, widthIndex, heightIndex) >> 2)));
		if (textureId < 115) {
			bitMasks = null;
		}

		size = (int) (0.3 * size) + 35;
		if (size < 10) {
			size = 10;
		} else if (size > 60) {
			size = 60;
		}

		return size;
	}

	static int getFloatsCount;

	/**
	 * Returns null unless i is 25948; otherwise renders float data the same way getPixels renders
	 * ints.
	 */
	@Override
	public final float[] getFloats(int width, int index, float ignored, int height, int i, boolean bl) {
		if (i != 25948) {
			return null;
		} else {
			getFloatsCount++;
			return getCachedEntry(index, 4).renderFloats(-42, width, overlays[index].solid, this, sourceArchive, height);
		}
	}

	@Override
	public final int[] getIntPixels(int index, int height, float p3, int width, boolean bl, int i) {
		getPixelsCount++;
		if (i < 91) {
			hasEntry(122, (byte) 86);
		}

		return getCachedEntry(index, 4).renderIntPixels((byte) -124, bl, p3, width, height, sourceArchive, overlays[index].solid, this);
	}

	static int hasOpaqueEdgeCount;

	/**
	 * Walks a grid of samples spaced texelSize apart, starting at index textureId, and returns
	 * true at the first zero byte. Each row takes ceil(pitch / texelSize) samples, over
	 * ceil(heightOffset / texelSize) rows. After a row the index backs off by padding so that
	 * pixels[index - 1] is the row's last byte, which is also checked; widthOffset then moves the
	 * index to the next row.
	 */
	static final boolean hasOpaqueEdge(int texelSize, byte[] pixels, int pitch, int widthOffset, int ignored, int textureId, int heightOffset) {
		hasOpaqueEdgeCount++;
		if (ignored <= 111) {
			cachedInts = null;
		}

		int overflowX = pitch % texelSize;
		int padding;
		if (overflowX == 0) {
			padding = 0;
		} else {
			padding = texelSize - overflowX;
		}

		int startYOffset = -((heightOffset + (texelSize - 1)) / texelSize);
		int startXOffset = -((-1 + (pitch + texelSize)) / texelSize);
		for (int yOffset = startYOffset; yOffset < 0; yOffset++) {
			for (int xOffset = startXOffset; xOffset < 0; xOffset++) {
				if (pixels[textureId] == 0) {
					return true;
				}
				textureId += texelSize;
			}
			// With pitch 10 and texelSize 4, padding is 2. The row samples offsets 0, 4 and 8, the
			// index reaches 12 and drops to 10, and byte 9 is checked.
			textureId -= padding;
			if (pixels[-1 + textureId] == 0) {
				return true;
			}
			textureId += widthOffset;
		}
		return false;
	}

	/**
	 * Each loop reads one property for every present entry, so the loops must stay in the file's
	 * column order; moving or dropping one loop shifts every later column.
	 */
	TextureLoader(Js5 spriteArchive, Js5 terrainArchive, Js5 spriteDataArchive) {
		sourceArchive = spriteDataArchive;
		dataArchive = terrainArchive;
		Packet stream = new Packet(spriteArchive.getFile(0, 0, 0));
		entryCount = stream.readUShort((byte) -35);
		overlays = new ColourOverlay[entryCount];

		int i;
		for (i = 0; entryCount > i; i++) {
			// Presence bytes are read for all entryCount entries; absent entries stay null and
			// take no bytes in the later columns.
			if (stream.readUByte(-56) == 1) {
				overlays[i] = new ColourOverlay();
			}
		}

		for (i = 0; i < entryCount; i++) {
			if (overlays[i] != null) {
				// hidden is set when the byte is 0, the reverse of how the other flags are read.
				overlays[i].hidden = stream.readUByte(79) == 0;
			}
		}

		for (i = 0; i < entryCount; i++) {
			if (overlays[i] != null) {
				overlays[i].mirror = stream.readUByte(-62) == 1;
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].blend = stream.readUByte(101) == 1;
			}
		}

		for (i = 0; i < entryCount; i++) {
			if (overlays[i] != null) {
				overlays[i].tiled = stream.readUByte(-97) == 1;
			}
		}

		for (i = 0; i < entryCount; i++) {
			if (overlays[i] != null) {
				overlays[i].offsetX = stream.readByte(-813976688);
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].offsetY = stream.readByte(-813976688);
			}
		}

		for (i = 0; i < entryCount; i++) {
			if (overlays[i] != null) {
				overlays[i].scaleX = stream.readByte(-813976688);
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].scaleY = stream.readByte(-813976688);
			}
		}

		for (i = 0; i < entryCount; i++) {
			if (overlays[i] != null) {
				// Unsigned 16-bit values above 32767 become negative when narrowed to short.
				overlays[i].rotation = (short) stream.readUShort((byte) -80);
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].alpha = stream.readByte(-813976688);
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].tint = stream.readByte(-813976688);
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].wrap = stream.readUByte(-71) == 1;
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].solid = stream.readUByte(77) == 1;
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].depth = stream.readByte(-813976688);
			}
		}

		for (i = 0; i < entryCount; i++) {
			if (overlays[i] != null) {
				overlays[i].smooth = stream.readUByte(-66) == 1;
			}
		}

		for (i = 0; i < entryCount; i++) {
			if (overlays[i] != null) {
				overlays[i].clamp = stream.readUByte(123) == 1;
			}
		}

		for (i = 0; i < entryCount; i++) {
			if (overlays[i] != null) {
				overlays[i].repeat = stream.readUByte(-78) == 1;
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].priority = stream.readUByte(104);
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].colour = stream.readInt(false);
			}
		}

		for (i = 0; entryCount > i; i++) {
			if (overlays[i] != null) {
				overlays[i].visible = stream.readUByte(114) == 1;
			}
		}

	}

	/**
	 * Returns the table entry at index, or null for an entry absent from the table.
	 */
	@Override
	public final ColourOverlay getEntry(int i, int index) {
		if (i != -26679) {
			bitMasks = null;
		}

		getEntryCalls++;
		return overlays[index];
	}

	/**
	 * On a miss the file is decoded and cached. A missing file returns null without caching, so it
	 * is requested again on the next call. The definition is returned only when i is 4, the value
	 * every call in this class passes, though it is cached either way.
	 */
	private final TextureDefinition getCachedEntry(int index, int i) {
		getCachedEntryCount++;
		CacheableNode cachedEntry = cache.get((byte) 127, index);
		if (cachedEntry != null) {
			return (TextureDefinition) cachedEntry;
		} else {
			byte[] data = dataArchive.getFile(index, (byte) -53);
			if (data == null) {
				return null;
			} else {
				TextureDefinition entry = new TextureDefinition(new Packet(data));
				cache.put(false, index, entry);
				if (i != 4) {
					return null;
				} else {
					return entry;
				}
			}
		}
	}

	/**
	 * False when the definition cannot be loaded or its isReady check against sourceArchive fails.
	 */
	@Override
	public final boolean hasEntry(int index, byte i) {
		containsCount++;
		TextureDefinition entry = getCachedEntry(index, 4);
		if (i != -50) {
			overlays = null;
		}

		if (entry == null || !entry.isReady(sourceArchive, this, (byte) -9)) {
			return false;
		} else {
			return true;
		}
	}

	// Group ids of the location ("l") files of the loaded map regions, -1 where a region has none.
	static int[] landscapeFileIds;
}
