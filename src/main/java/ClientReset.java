final class ClientReset
{
	static CollisionMap[]	collisionMaps	= new CollisionMap[4];

	static int reloadCount;
	static int resetCount;
	static int checkCount;

	public static void clearZoneLists(byte seed)
	{
		ClientReset.collisionMaps = null;
		if (seed < 0)
		{
			clearZoneLists((byte) -55);
		}
	}

	static final void refreshCache(boolean force)
	{
		reloadCount++;
		MapSceneHolder.resizeHelper.reset(1);

		if (!force)
		{
			// With force false the reset runs twice: once here and once in the call with force
			// true.
			refreshCache(true);
		}
	}

	static final boolean hasFlag256(byte b, int mask, int value)
	{
		if (b != 94)
		{
			resetCount = -7;
		}

		checkCount++;
		// Only bit 0x100 of value decides the result.
		return (value & 0x100) == 0 ? false : true;
	}

	/**
	 * Empties the map scene cache, as a region load does before the scene is built.
	 */
	static final void flush(int check)
	{
		refreshCache(true);
	}
	// The selection state's reset value, also the centre row StatusOverlay draws around.
	static int resetCount2;
}
