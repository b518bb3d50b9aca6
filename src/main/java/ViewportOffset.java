final class ViewportOffset
{
	// Its own content is still to be drawn this frame.
	boolean dirty;
	short sceneZ;
	// The sides (1 -x, 2 +z, 4 +x, 8 -z) across which the tile's content joins its neighbours'.
	byte edgeFlags;
	byte plane;
	short offsetZ;
	// A multi-tile object on it still waits for another tile it covers.
	boolean pending;
	PoolNode pool;
	ViewportOffset next;
	// The level of terrain the tile belongs to.
	byte terrainIndex;
	byte maskValue;
	static int shiftCount;
	short sceneX;
	static int unusedFlagB = 0;
	LinkedSceneNode nodeA;
	HashedSceneNode hashNode;
	LinkedSceneNode nodeB;
	EndpointNode headNode;
	EndpointNode tailNode;
	byte maskTest;
	// The frame tag its particles were set up for.
	byte boneSetTag;
	static Sprite[] spriteArray;
	static int setDefaultsCount;
	boolean visible;
	static int clearCount;
	BoneSet boneSet;
	static int unusedFlagA = 0;

	ErrorNode errorNode;

	ViewportOffset(int x, int y, int z)
	{
		// x is the level (plane and terrainIndex), y the tile x and z the tile z.
		terrainIndex = plane = (byte) x;
		sceneZ = (short) z;
		sceneX = (short) y;

	}

	final void clearNodes(byte dummy)
	{
		clearCount++;
		while (pool != null)
		{
			// The successor is saved before recycle, so the walk goes on from it whatever recycle
			// does to the link.
			PoolNode nextNode = pool.next;
			pool.recycle(-101);
			pool = nextNode;
		}
		if (dummy != 91)
			hashNode = null;
		edgeFlags = 0;
	}

	final static void setCameraDefaults(byte dummy, int id)
	{
		setDefaultsCount++;
		TaggedValue.spareCounter = 3;
		// Mode becomes 3 in every case. Only -61 also sets the target, counter 100 and slot -1.
		if (dummy == -61)
		{
			CameraTarget.currentId = id;
			CameraCounter.counter = 100;
			CameraSlot.currentSlot = -1;
		}
	}

	static final int shiftRight8(int value, int base)
	{
		int unused = (-73) % ((43 - base) / 56);
		shiftCount++;
		// The shift is unsigned, so -256 gives 16777215, not -1.
		return value >>> 8;
	}
	public static void reset(boolean bool)
	{
		spriteArray = null;
		pingThread = null;
		if (!bool)
			unusedFlagA = -79;
	}
	static PingThread pingThread = new PingThread();
	
	// The tile's wall and the second wall paired with it.
	WallEntity wall;
	WallEntity secondaryWall;
	// The wall decoration on this tile.
	PositionedEntity tileObject;
	// The second decoration of a two-sided wall decoration (shape 8), or null.
	PositionedEntity secondaryTileObject;
	// The ground decoration on this tile.
	GroundDecoration visibility;

	// The scene entity on the tile's item layer (the pile of dropped items), or null;
	// DelegatingCanvas.clearTile takes it off.
	GroundEntity layer;

	// The wall sides drawn after the tile's content, and the sides of a diagonal wall (a pair of
	// edge bits) whose drawing waits for the multi-tile objects behind it.
	int flagMask;
	int maskBits;
}
