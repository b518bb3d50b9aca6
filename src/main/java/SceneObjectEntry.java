/**
 * Holds one placed object's kind, alignment, size, plane, offsets, rotation, colour and flag, all
 * set by the constructor, and hands out the shared ParserHolder.packetParser as its parser. Static
 * helpers clear shared caches.
 */
final class SceneObjectEntry implements PacketParserProvider {

	// The alpha the toolkit drew with before the particles, put back after them.
	static float defaultAlpha;
	int sizeX;
	int kind;
	AlignmentMode alignmentMode;
	boolean flagValue;
	int offsetY;
	int sizeY;
	int rotation;
	int plane;
	int colour;
	static int resetCount = 0;
	static AddIgnoreCounter archiveCache;
	Alignment alignment;


	@Override
	public final PacketParser getPacketParser(int i) {
		parserCount++;
		if(i != -14151) kind = -7;
		return ParserHolder.packetParser;
	}

	public static void clearPending(int i) {
		if (i < 19) archiveCache = null;
		archiveCache = null;
	}

	SceneObjectEntry(int kind, AlignmentMode alignmentMode, Alignment alignment, int sizeX, int plane, int sizeY, int offsetX, int offsetY, int rotation, int colour, boolean flagValue) {
		this.alignmentMode = alignmentMode;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.offsetY = offsetY;
		this.plane = plane;
		this.flagValue = flagValue;
		this.alignment = alignment;
		this.offsetX = offsetX;
		this.kind = kind;
		this.rotation = rotation;
		this.colour = colour;
	}

	int offsetX;
	static float scratchFloat;

	static int parserCount = 0;

	/**
	 * With i of 0, every call passes -31085 and CacheStore is cleared as well; any other value
	 * shifts only the CacheGroup argument and skips CacheStore.
	 */
	static final void resetCaches(int i) {
		CacheGroup.cache.clear(i - 31085);
		resetCount++;
		CacheSet.cache.clear(-31085);
		CacheBank.cache.clear(-31085);
		DummyInputStream.resizer.clear(-31085);
		if(i == 0) CacheStore.cache.clear(-31085);
	}

	// The list of billboard types.
	static BillboardTypeList billboardList = new BillboardTypeList();
}
