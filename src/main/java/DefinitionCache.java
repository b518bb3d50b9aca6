/*
 * Loads NpcDefinition records from a Js5 archive on demand and keeps them in a ResizeHelper cache,
 * beside two smaller caches that this class only resets, clears or evicts. Each cache is locked on
 * itself for every access, and the archive is locked on itself while a file is read. setFlag and
 * setValue drop cached entries when enabled or lastValue change, and the clear methods drop them
 * on request. getDefinition then rebuilds a definition from the archive on its next request.
 * createRenderer is a separate factory for two Canvas2D implementations.
 */
import java.awt.Canvas;

final class DefinitionCache {

	ResizeHelper secondaryCache = new ResizeHelper(5);
	ClientContext context;
	static int setFlagCount;
	static int getDefinitionCount;
	boolean enabled;
	static int clearAllCachesCount;
	static int removeEntryCount;
	ResizeHelper transientCache = new ResizeHelper(50);
	private Js5 archive;
	private ResizeHelper definitions = new ResizeHelper(64);
	static int isValidCharCount;
	static int setValueCount;
	static IncomingPacket incomingPacket = new IncomingPacket(57, 3);
	static int clearAllCount;
	Js5 fallbackArchive;
	int lastValue;
	static int clearTransientCount;

	final void clearTransientCaches(int dummy) {
		synchronized (transientCache) {
			transientCache.reset(1);
		}

		clearTransientCount++;
		synchronized (secondaryCache) {
			secondaryCache.reset(1);
			if (dummy >= -115) {
				fallbackArchive = null;
			}
		}

	}

	/**
	 * Clears the caches only when enabled actually changes; setting the same value keeps them.
	 */
	final void setFlag(boolean dummy, boolean flag) {
		setFlagCount++;
		if (enabled != flag) {
			enabled = flag;
			clearAll(6876);
			if (!dummy) {
				createRenderer(109, null, false, null);
			}

		}
	}

	/**
	 * Called with 6876, definitions gets reset(1) like the other two caches, and no renderer is
	 * created.
	 */
	final void clearAll(int dummy) {
		synchronized (definitions) {
			definitions.reset(dummy - 6875);
		}

		clearAllCount++;
		synchronized (transientCache) {
			transientCache.reset(1);
		}

		synchronized (secondaryCache) {
			secondaryCache.reset(1);
			if (dummy != 6876) {
				createRenderer(9, null, true, null);
			}

		}
	}

	/**
	 * Returns null unless dummy is -71, which makes dummy + 71 the 0 passed to getFile. On a miss
	 * the group and file indices are derived from id. A definition is built even when the archive
	 * has no data: it then has only owner and id set, is still post-decoded and cached, and is not
	 * fetched again until the cache is cleared.
	 */
	final NpcDefinition getDefinition(int id, byte dummy) {
		getDefinitionCount++;
		if (dummy != -71) {
			return null;
		} else {
			NpcDefinition definition;
			synchronized (definitions) {
				definition = (NpcDefinition) definitions.get((byte) -101, id);
			}

			if (definition != null) {
				return definition;
			} else {
				byte[] data;
				synchronized (archive) {
					data = archive.getFile(CoordinateMath.toChunkCoordinate(false, id), Base37StringHash.fileIndex(id, -91), dummy + 71);
				}

				definition = new NpcDefinition();
				definition.owner = this;
				definition.id = id;
				if (data != null) {
					definition.decode(new Packet(data), -1);
				}

				definition.postDecode((byte) 117);
				synchronized (definitions) {
					definitions.put(definition, id, (byte) -102);
					return definition;
				}
			}
		}
	}

	/**
	 * Passes index to evictExpired of each of the three caches, each under its own lock.
	 */
	final void removeEntry(int index, byte check) {
		removeEntryCount++;
		synchronized (definitions) {
			definitions.evictExpired(index, (byte) 85);
		}

		synchronized (transientCache) {
			if (check >= -65) {
				createRenderer(36, null, true, null);
			}

			transientCache.evictExpired(index, (byte) 82);
		}

		synchronized (secondaryCache) {
			secondaryCache.evictExpired(index, (byte) 81);
		}

	}

	/**
	 * incomingPacket ends null whatever the argument.
	 */
	public static void resetPacketType(int ignored) {
		if (ignored != 5) {
			incomingPacket = null;
		}

		incomingPacket = null;
	}

	/**
	 * Called with 5, every cache receives the same -31085 (5 - 31090), and no renderer is created.
	 */
	final void clearAllCaches(int dummy) {
		clearAllCachesCount++;
		synchronized (definitions) {
			definitions.clear(-31085);
		}

		synchronized (transientCache) {
			transientCache.clear(dummy - 31090);
		}

		synchronized (secondaryCache) {
			secondaryCache.clear(-31085);
		}

		if (dummy != 5) {
			createRenderer(44, null, false, null);
		}
	}

	/**
	 * Returns the tile's visibility object, or null when the tile slot is empty or has no such
	 * object.
	 */
	static final GroundDecoration getTileObject(int plane, int tileX, int tileY) {
		ViewportOffset tile = TileGrid.tiles[plane][tileX][tileY];
		if (tile == null || tile.visibility == null) {
			return null;
		}
		return tile.visibility;
	}

	/**
	 * Rejects control characters and accepts alphanumerics. Any other char is accepted only when
	 * found in validSymbols from index i onward, or anywhere in specialChars.
	 */
	static final boolean isValidChar(int i, char c) {
		isValidCharCount++;
		if (Character.isISOControl(c)) {
			return false;
		} else if (TextUtil.is_alphanum(-66, c)) {
			return true;
		} else {
			char[] CHARS = NameChars.validSymbols;
			for (int index = i; index < CHARS.length; index++) {
				char ch = CHARS[index];
				if (ch == c) {
					return true;
				}
			}

			char[] VALID_SPECIAL = CharsetIOException.specialChars;
			for (int index = 0; index < VALID_SPECIAL.length; index++) {
				char ch = VALID_SPECIAL[index];
				if (ch == c) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Storing a new value resets the transient and secondary caches but keeps definitions.
	 */
	final void setValue(byte adjust, int value) {
		setValueCount++;
		// (adjust + 44) / 49 is zero for adjust from -92 to 4, so that range throws
		// ArithmeticException before lastValue is stored; -93 and below, or 5 and above, pass.
		int unused = -41 % ((adjust + 44) / 49);
		lastValue = value;
		synchronized (transientCache) {
			transientCache.reset(1);
		}

		synchronized (secondaryCache) {
			secondaryCache.reset(1);
		}

	}

	static int createCount;

	static final Canvas2D createRenderer(int id, TextureProvider source, boolean oneOrTwo, Canvas componen) {
		if (id != 1673) {
			DefinitionCache.isValidChar(-47, '\uffff');
		}

		createCount++;
		// oneOrTwo selects DepthBufferedRenderer, otherwise DefaultCanvas2D; both get the given component
		// and source.
		if (oneOrTwo) {
			return new DepthBufferedRenderer(componen, source);
		} else {
			return new DefaultCanvas2D(componen, source);
		}
	}

	/**
	 * enabled starts from the constructor flag. When an archive is given, the file count of its
	 * last group (group count minus one) is queried and the result is not kept.
	 */
	DefinitionCache(ClientContext todoBase, int todoGameId, boolean todoLoadModels, Js5 archive, Js5 fallbackArchive) {
		this.archive = archive;
		context = todoBase;
		this.fallbackArchive = fallbackArchive;
		enabled = todoLoadModels;
		if (this.archive != null) {
			int todoBuildNum = this.archive.getGroupCount((byte) -74) - 1;
			this.archive.getFileCount(todoBuildNum, -118);
		}

	}

	/**
	 * Drops the cached definitions as clearAllCaches does.
	 */
	final void clearLocTypes(int check) {
		clearAllCaches(5);
	}
}
