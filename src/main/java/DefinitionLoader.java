/**
 * Caches decoded definitions from archive group 29, keyed by id, with the same split locking as
 * the item cache: cache operations lock the cache and file reads lock the archive. buildItemSet
 * turns a definition's item id list into item slots. It does this by loading each item through a
 * CameraController, then wraps the slots with the definition's window fields in a WindowCloser.
 */
final class DefinitionLoader
{
	private ResizeHelper	cache	= new ResizeHelper(16);
	private Js5				archive;
	static IncomingPacket	CLIENT_SETVARC_SMALL	= new IncomingPacket(80, 5);
	static short[][]		shortTables				= new short[][]
													{ { 6798, 107, 10283, 16, 4797, 7744, 5799, 4634, -31839, 22433, 2983, -11343, 8, 5281, 10438, 3650, -27322, -21845, 200, 571, 908, 21830, 28946, -15701, -14010 }, { 8741, 12, -1506, -22374, 7735, 8404, 1701, -27106, 24094, 10153, -8915, 4783, 1341, 16578, -30533, 25239, 8, 5281, 10438, 3650, -27322, -21845, 200, 571, 908, 21830, 28946, -15701, -14010 },
																	{ 25238, 8742, 12, -1506, -22374, 7735, 8404, 1701, -27106, 24094, 10153, -8915, 4783, 1341, 16578, -30533, 8, 5281, 10438, 3650, -27322, -21845, 200, 571, 908, 21830, 28946, -15701, -14010 },
																	{ 4626, 11146, 6439, 12, 4758, 10270 },
																	{ 4550, 4537, 5681, 5673, 5790, 6806, 8076, 4574, 16800, -21816, -14400, -29087, -10753, 127, 0, 20834, 933, 8128, -32518 } };
	static int lookupCount;
	static int buildCount;
	static int flushCount;
	static int releaseCount;
	static int loadCount;
	static boolean cleared = false;
	static DisplayMode displayMode = new DisplayMode("WIP", 2);
	static int definitionCount;
	static int spareCount;
	static int title_colour;

	public static void clearStatics(byte code)
	{
		DefinitionLoader.displayMode = null;
		if (code != 89)
		{
			cleared = true;
		}
		DefinitionLoader.shortTables = null;
		DefinitionLoader.CLIENT_SETVARC_SMALL = null;
	}

	DefinitionLoader(ClientContext ctx, int a, Js5 archive)
	{
		this.archive = archive;
		this.archive.prefetch(29, -117);
	}

	WindowCloser buildItemSet(int a, int x, int y, CameraController camera, int b, int id)
	{
		buildCount++;

		if (a != 29045)
		{
			this.cache = null;
		}

		ByteStore table = this.loadDefinition(id, (byte) 100);

		ItemSlot[] set = null;
		// A definition without item ids produces a null slot array rather than an empty one.
		if (table.itemIds != null)
		{
			set = new ItemSlot[table.itemIds.length];

			for (int i = 0; i < set.length; ++i)
			{
				// Each item is fetched through the camera controller's own cache, which reads with
				// lookup setting 30.
				FontCacheHolder def = camera.loadItemDefinition(30, table.itemIds[i]);
				// Each slot copies the definition's fields, so later changes to the cached
				// definition do not reach existing slots.
				set[i] = new ItemSlot(def.itemId, def.stackSize, def.modelId, def.equipSlot, def.colour, def.zoom, def.rotation, def.stackable);
			}
		}

		return new WindowCloser(table.windowId, set, table.windowFlags, b, y, x);
	}

	private final ByteStore loadDefinition(int id, byte b)
	{
		lookupCount++;

		ByteStore ret;
		synchronized (this.cache)
		{
			ret = (ByteStore) cache.get((byte) -125, id); // cached reference
		}

		if (ret != null)
		{
			return ret;
		}
		else
		{
			byte[] data;

			synchronized (this.archive)
			{
				if (b <= 95)
				{
					loadCount = -97;
				}

				// Group 29 matches the group the constructor prefetches.
				data = archive.getFile(29, id, 0);
			}

			ret = new ByteStore();
			// A missing file still yields a cached, undecoded definition, so a bad id is not read
			// again on every call.
			if (data != null)
			{
				ret.decode(new Packet(data), (byte) 126);
			}

			synchronized (cache)
			{
				cache.put(ret, id, (byte) -102);
				return ret;
			}
		}
	}

	final void removeDefinition(byte a, int id)
	{
		synchronized (this.cache)
		{
			this.cache.evictExpired(id, (byte) 117);
		}

		// The definition is evicted whatever a is; only the count is conditional.
		if (a == 68)
		{
			releaseCount++;
		}
	}

	final void flushDefinitions(boolean seed)
	{
		flushCount++;
		synchronized (this.cache)
		{
			if (!seed)
			{
				this.buildItemSet(-85, 119, -89, null, -81, 33);
			}
			this.cache.reset(1);
		}
	}

	final void clearCache(int a)
	{
		// Any other argument leaves the cache untouched.
		if (a == 28946)
		{
			definitionCount++;
			synchronized (this.cache)
			{
				this.cache.clear(-31085);
			}
		}
	}
}
