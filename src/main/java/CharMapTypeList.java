/**
 * Looks up CharMapDefinition records by id through a 64-entry cache. A miss reads file id from
 * group 0 of the primary archive, or for ids of 32768 and above file id & 0x7fff of the secondary
 * one, so 32770 reads file 2, and only those secondary records pass through rescaleValues. A
 * missing file still yields a default definition, which is cached like a decoded one.
 */
final class CharMapTypeList {

	private Js5 primaryArchive;
	private ResizeHelper cache;
	static long lastAccessTime;
	static int accessCounter;
	static String[] nameCache;
	private Js5 secondaryArchive;

	public static void clearNameCache(byte b) {
		int check = -57 / ((-19 - b) / 44);
		nameCache = null;
	}

	final CharMapDefinition getDefinition(int id, byte b) {
		accessCounter++;
		CharMapDefinition definition = (CharMapDefinition) cache.get((byte) -125, id);
		if (definition != null) return definition;
		byte[] data;
		// ids from 32768 upwards come from the secondary archive
		if (id < 32768) data = primaryArchive.getFile(0, id, 0);
		else data = secondaryArchive.getFile(0, id & 0x7fff, 0);
		if (b != -65) getDefinition(119, (byte) 30);
		definition = new CharMapDefinition();
		if (data != null) definition.readFontDefinition((byte) 91, new Packet(data));
		if (id >= 32768) definition.rescaleValues(b - 37);
		cache.put(definition, id, (byte) -102);
		return definition;
	}

	CharMapTypeList(int dummy, Js5 primary, Js5 secondary) {
		cache = new ResizeHelper(64);
		primaryArchive = primary;
		secondaryArchive = secondary;
		if (primaryArchive != null) primaryArchive.prefetch(0, -121);
		if (secondaryArchive != null) secondaryArchive.prefetch(0, -110);
	}

	static {
		lastAccessTime = 0L;
		accessCounter = 0;
		nameCache = new String[200];
	}

	static long sessionKey;
}
