/**
 * A world map element type, file id of group 36 of the config archive, from the type list that
 * owns it: whether it is active, its two lookup ids and a default value, decoded from opcodes (1
 * primary id, 2 secondary id, 3 inactive, 4 default value; 0 ends); its sprites, its text and
 * font size, the polygon it fills and outlines, and the category it belongs to. Also loads a
 * native library by name.
 */
final class DefinitionEntry {
	ArchiveCache owner;
	int id;
	boolean active = true;
	int primaryId = -1;
	int secondaryId = -1;
	int defaultValue;
	static int renderMode;
	int spriteId = -1;
	int hoverSpriteId = -1;
	String text;
	int fontSize;
	int textColour;
	int[] polygon;
	int fillColour;
	int lineColour;
	int boundsMinX;
	int boundsMaxX;
	int boundsMinY;
	int boundsMaxY;
	int category;
	// The tooltip of a marker: its box's fill and border colours (0 for none), and the target
	// it leads to (-1 for none).
	int backgroundColour;
	int borderColour;
	int targetId = -1;

	/**
	 * The element's sprite (its hover sprite when hovered) for the toolkit, built from the sprite
	 * archive of its type list on first use and kept in the list's sprite cache per toolkit. Null
	 * while the sprite file is not loaded.
	 */
	final Sprite getSprite(boolean hovered, int check, Canvas2D toolkit) {
		int id = hovered ? hoverSpriteId : spriteId;
		if (id < 0 || owner == null)
			return null;
		// Toolkit id in the high bits, sprite id in the low 16, so ids must fit 16 bits: toolkit
		// 3, sprite 5 gives 196613.
		long key = (long) toolkit.id << 16 | id;
		Sprite sprite;
		// The list's entries share this cache, so reads and writes lock it; the sprite is built
		// outside the lock.
		synchronized (owner.boundsCache) {
			sprite = (Sprite) owner.boundsCache.get((byte) -109, key);
		}
		if (sprite != null)
			return sprite;
		// Nothing is cached while the file is missing, so a later call tries again.
		FontGlyphs glyphs = FontGlyphs.load(owner.fallbackArchive, id, 0);
		if (glyphs == null)
			return null;
		sprite = toolkit.createSpriteFromPixels(glyphs, true);
		// A failed build is not cached either.
		if (sprite != null) {
			synchronized (owner.boundsCache) {
				owner.boundsCache.put(sprite, key, (byte) -102);
			}
		}
		return sprite;
	}

	final void decode(boolean check, Packet stream) {
		for (;;) {
			// Reads until opcode 0; an opcode outside 1 to 4 reads no bytes.
			int opcode = stream.readUByte(-77);
			if (opcode == 0)
				break;
			decodeParam(opcode, stream, (byte) 127);
		}
	}

	final void decodeParam(int opcode, Packet stream, byte check) {
		if (opcode == 1)
			primaryId = stream.readUShort((byte) -75);
		else if (opcode == 2)
			secondaryId = stream.readUShort((byte) -75);
		else if (opcode == 3)
			active = false;
		else if (opcode == 4)
			defaultValue = stream.readUByte(-77);
	}

	final void finish(byte check) {
	}

	/**
	 * True when the entry is active; the context does not restrict it further.
	 */
	final boolean isUsable(int check, ClientContext context) {
		return active;
	}

	/**
	 * Loads the native library of that name; false when it cannot be loaded on this machine.
	 */
	static final boolean ensureLibrary(String name, boolean check) {
		try {
			// A missing library throws UnsatisfiedLinkError, an Error, hence catching Throwable.
			System.loadLibrary(name);
			return true;
		} catch (Throwable throwable) {
			return false;
		}
	}

	/**
	 * The entry keeps no decode buffer of its own, so there is nothing to release.
	 */
	final void releaseBuffer(int check) {
	}
}
