/**
 * Loads location definitions and entry groups on demand and keeps them in two caches, built with
 * 64 and 100, each locked on its own object around every access. loadEntry checks the definition
 * cache, otherwise reads the file for the type's group and file id from the archive, decodes it
 * and stores it. getResource gets or creates an entry group under the entry-cache lock, then loads
 * it under the group's own lock. Static helpers reset scene counters, look up tile objects, set a
 * shared archive and fill row ranges.
 */
final class ResourceCache {

	static int flushCount;
	static int drawCount;

	/**
	 * stateCode, currentId and counter are reset on every call; timeOfDay is stored only when
	 * isFlushingCaches is set.
	 */
	static final void resetSceneState(boolean isFlushingCaches, int timeOfDay) {
		SceneStateHolder.stateCode = 3;
		ServerConnection.currentId = -1;
		PulseCounter.counter = 100;

		if (isFlushingCaches) {
			SceneResetState.timeOfDay = timeOfDay;
			resetCount++;
		}
	}

	static int resetCount;

	static int removeCount;

	static int loadCount;

	/**
	 * An empty tile yields null instead of a dereference.
	 */
	static final PositionedEntity getTileObject(int z, int x, int y) {
		ViewportOffset tile = TileGrid.tiles[z][x][y];
		if (tile == null) {
			return null;
		}
		return tile.tileObject;
	}

	static int setLoaderCount;

	private Js5 locArchive;

	/**
	 * locCache maps type ids to decoded definitions and entryCache maps ids to entry groups; each
	 * object is also the lock for its own accesses.
	 */
	private ResizeHelper locCache;
	private ResizeHelper entryCache;

	/**
	 * When a loc archive is given, its last group (group count minus 1) is unloaded before the
	 * sprite and texture loaders are set up.
	 */
	ResourceCache(ClientContext clientContext, int timeOfDay,
				 Js5 locArchive,
				 Js5 textureArchive, Js5 spriteArchive) {
		this.locCache = new ResizeHelper(64);
		this.entryCache = new ResizeHelper(100);

		this.locArchive = locArchive;
		if (this.locArchive != null) {
			this.locArchive.unloadGroup(this.locArchive.getGroupCount((byte) -74) - 1, -122);
		}
		DisplayManager.initLoaders(2, spriteArchive, true, textureArchive);
	}

	/**
	 * Locks are held only around the cache and archive calls, not across the decode. A missing
	 * file still yields a definition with default fields after finishDecode. x is expected to be
	 * 31696, which makes the archive argument 0; any other value also triggers a tile lookup.
	 */
	final LocationDefinition loadEntry(int type, int x) {
		loadCount++;
		byte[] buffer = null;
		LocationDefinition definition;
		synchronized (locCache) {
			definition = (LocationDefinition) locCache.get((byte) -101, type);
		}
		if (definition != null) {
			return definition;
		}
		synchronized (locArchive) {
			buffer = locArchive.getFile(InvTypeList.getGroupId((byte) 100, type), WidgetAttrs.getFileId((byte) -49, type), x - 31696);
		}
		definition = new LocationDefinition();
		definition.resourceCache = this;
		definition.randomAnimChance = type;
		if (buffer != null) {
			definition.readAll(-1, new Packet(buffer));
		}
		definition.finishDecode(-116);

		synchronized (locCache) {
			if (x != 31696) {
				getTileObject(18, 22, 13);
			}
			locCache.put(definition, type, (byte) -102);
			return definition;
		}
	}

	final void flushCaches(byte flushReason) {
		synchronized (locCache) {
			locCache.reset(1);
		}
		flushCount++;
		int modContent = 111 % ((flushReason + 14) / 42);
		synchronized (entryCache) {
			entryCache.reset(1);
		}
	}

	/**
	 * With flushPriority -1, -1 ^ 0x796c equals -31085, the same argument the entry cache gets,
	 * and locCache is kept. Any other value clears with a different argument and then drops
	 * locCache.
	 */
	final void clearCaches(int flushPriority) {
		synchronized (locCache) {
			locCache.clear(flushPriority ^ 0x796c);
		}
		clearCount++;
		if (flushPriority != -1) {
			this.locCache = null;
		}
		synchronized (entryCache) {
			entryCache.clear(-31085);
		}
	}

	/**
	 * Any flags other than 64 drops locArchive. A group that fails loadEntries yields null but
	 * stays cached, so a later call runs loadEntries again on the same object.
	 */
	final EntryGroup getResource(int flags, int id) {
		getCount++;
		EntryGroup entry;
		synchronized (entryCache) {
			if (flags != 64) {
				locArchive = null;
			}
			entry = (EntryGroup) entryCache.get((byte) -88, id);
			if (entry == null) {
				entry = new EntryGroup(id);
				entryCache.put(entry, id, (byte) -102);
			}
		}

		synchronized (entry) {
			if (!entry.loadEntries(117)) {
				return null;
			}
			return entry;
		}
	}

	static int getCount;
	/**
	 * Only flags 2 evicts; any other value returns before the entry cache is touched.
	 */
	final void removeFromCache(int flags, int id) {
		removeCount++;
		synchronized (locCache) {
			if (flags != 2) {
				return;
			}
			locCache.evictExpired(id, (byte) 106);
		}
		synchronized (entryCache) {
			entryCache.evictExpired(id, (byte) 97);
		}
	}

	static int clearCount;

	/**
	 * Ignored unless flags is 58.
	 */
	static final void setSharedLoader(byte flags, Js5 archive) {
		if (flags != 58) {
			return;
		}
		BufferPool.archive = archive;
		setLoaderCount++;
	}

	/**
	 * The first loop passes each of the drawHeight rows from y onward to fillRange with x, color
	 * and clipBottom. With flags -1 it does the same for the drawHeight rows from clipTop
	 * downward. It then splits each row from y + drawHeight through clipTop - drawHeight into
	 * three ranges at innerLeft = x - drawHeight and innerRight = clipBottom + drawHeight, the
	 * middle one passing drawWidth where color goes elsewhere. For example, y 10, drawHeight 4 and
	 * clipTop 30 fill rows 10-13 and 27-30, then split rows 14-26.
	 */
	static final void drawTransformedImage(int drawWidth, int drawHeight, int y,
			int x, int flags, int clipBottom, int color, int clipTop) {
		drawCount++;
		int sectiony = y + drawHeight;
		int lowerRow = -drawHeight + clipTop;
		for (int horizontalOffset = y; horizontalOffset < sectiony; horizontalOffset++) {
			RowFiller.fillRange(x, (byte) 23, color, clipBottom, CircleTable.rows[horizontalOffset]);
		}
		int innerLeft = x - drawHeight;
		int row;
		if (flags == -1) {
			for (row = clipTop; row > lowerRow; --row) {
				RowFiller.fillRange(x, (byte) 23, color, clipBottom, CircleTable.rows[row]);
			}
			int innerRight = clipBottom + drawHeight;
			for (row = sectiony; lowerRow >= row; row++) {
				int[] clipSchedule = CircleTable.rows[row];
				RowFiller.fillRange(innerRight, (byte) 23, color, clipBottom,
						clipSchedule);
				RowFiller.fillRange(innerLeft, (byte) 23, drawWidth, innerRight,
						clipSchedule);
				RowFiller.fillRange(x, (byte) 23, color, innerLeft, clipSchedule);
			}
		}
	}

	/**
	 * Called when memory runs low, before the level collision maps are reset; the cache keeps no
	 * entries of its own to drop.
	 */
	static final void clearAll() {
	}
}
