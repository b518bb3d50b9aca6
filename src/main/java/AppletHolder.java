/*
 * Sets up the static scene state from a level size exponent, a region count, the grid's x and y
 * sizes and a zone size. initTerrain derives the tile metrics, then allocates the per-tile,
 * per-level and visibility tables, keeping some only when terrain or per-tile flags are wanted.
 * reset drops the static tables, and the static block fills intTable and byteTable when the class
 * loads.
 */
import java.applet.Applet;

final class AppletHolder
{

	int unusedA;
	int unusedB;
	static int[] intTable;
	static boolean force_64mb = false;
	static Applet applet;
	int unusedC;
	// For a diagonal wall facing corner 64 (sides 4 and 8), those of its two sides that do not
	// face the camera; indexed as DirectionMasks.maskTable.
	static byte[] byteTable = { 0, 4, 4, 8, 12, 12, 8, 12, 12 };

	/**
	 * Tile size is 2 to the power levelBits: levelBits 7 gives 128, half 64 and quarter 32, and
	 * CameraPackets.viewRadius is the half diagonal, (int) sqrt(64*64 + 64*64) = (int) 90.5 = 90.
	 * A negative sizeX, sizeY, regionCount or sizeZone makes an allocation throw.
	 */
	static final void initTerrain(int levelBits, int regionCount, int sizeX, int sizeY, int sizeZone, boolean hasTerrain, boolean hasFlags)
	{
		TileShiftHolder.tileShift = levelBits;
		TileConstants.tileSize = 1 << TileShiftHolder.tileShift;
		TileMetrics.halfTileSize = TileConstants.tileSize >> 1;
		CameraPackets.viewRadius = (int)Math.sqrt(TileMetrics.halfTileSize * TileMetrics.halfTileSize + TileMetrics.halfTileSize * TileMetrics.halfTileSize);
		ModelCacheHolder.quarterTileSize = TileConstants.tileSize >> 2;
		SceneScale.fullTileSize = TileConstants.tileSize;
		SpareCounter.spareCount = sizeX;
		SceneLength.sizeY = sizeY;
		// These hold the largest valid x and y indices, one below the sizes.
		SceneExtents.spareCount = sizeX - 1;
		SceneDepth.maxY = sizeY - 1;
		CanvasUpdater.viewRadius = sizeZone;
		TileGrid.tiles = new ViewportOffset[regionCount][SpareCounter.spareCount][SceneLength.sizeY];
		TerrainRenderer.terrainArray = new RtTerrain[regionCount];
		if (hasTerrain)
		{
			CameraY.paletteTable = new int[SpareCounter.spareCount][SceneLength.sizeY];
			TileFlags.flags = new byte[SpareCounter.spareCount][SceneLength.sizeY];
			TileShortGrid.grid = new short[SpareCounter.spareCount][SceneLength.sizeY];
			CacheTrimmer.spareTiles = new ViewportOffset[1][SpareCounter.spareCount][SceneLength.sizeY];
			SpareTerrainHolder.spareTerrain = new RtTerrain[1];
		}
		else
		{
			// Without terrain these per-tile tables and the one spare level stay null, so readers
			// of them have to allow for that.
			CameraY.paletteTable = null;
			TileFlags.flags = null;
			TileShortGrid.grid = null;
			CacheTrimmer.spareTiles = null;
			SpareTerrainHolder.spareTerrain = null;
		}
		// The scene is lit per tile exactly when the tiles' light keys are kept.
		LightingState.effectsEnabled = hasFlags;
		if (hasFlags)
		{
			GroundShadowMap.longGrid = new long[regionCount][sizeX][sizeY];
			// Both entry tables hold 65535 entries, and the count restarts at 0 on every call,
			// dropping entries from an earlier layout.
			DisplayMode.entries = new TileLightEntry[65535];
			EntryFlags.flags = new boolean[65535];
			EntryCounter.count = 0;
		}
		else
		{
			GroundShadowMap.longGrid = null;
			DisplayMode.entries = null;
			EntryFlags.flags = null;
			EntryCounter.count = 0;
		}
		SceneResetter.reset(false);
		//1000
		PrimaryTables.scaleTables = new ScaleTable[1000];
		ObjectCache.allocCount = 0;
		//1000
		SecondaryTables.scaleTables = new ScaleTable[1000];
		StateHolder.stateMarker = 0;
		Server.tileVisibility = new int[regionCount][SpareCounter.spareCount
				+ 1][SceneLength.sizeY + 1];
		//5000
		WindowFactory.nodes = new SceneEntity[5000];
		ActionSender.spare = 0;
		// A zone size z gives a (2z+1) square centred grid, with one more row and column for
		// VisibilityCache. For example, z = 25 gives 51x51 and 52x52.
		CircleScratch.visible = new boolean[CanvasUpdater.viewRadius
				+ CanvasUpdater.viewRadius + 1][CanvasUpdater.viewRadius
						+ CanvasUpdater.viewRadius + 1];
		VisibilityCache.cornerVisible = new boolean[CanvasUpdater.viewRadius
				+ CanvasUpdater.viewRadius + 2][CanvasUpdater.viewRadius
						+ CanvasUpdater.viewRadius + 2];
		ClientStateHelper.state = null;
	}

	public static void reset(byte in)
	{
		intTable = null;
		applet = null;
		byteTable = null;
		// Any argument other than 3 rebuilds through initTerrain with fixed arguments once the
		// tables are cleared.
		if (in != 3)
			initTerrain(79, 69, 3, -107, 2, true,
					false);
	}

	public AppletHolder()
	{
		/* empty */
	}
	
	/**
	 * Static initialisers run in textual order, so byteTable ends up holding this block's array,
	 * not the one in its declaration; intTable's last entry stays 0 by default.
	 */
	static
	{
		//[4, 2, 1, 1, 2, 2, 3, 1, 3, 3, 3, 2, 0]
		int[] ints = new int[13];
		ints[0] = 4;
		ints[1] = 2;
		ints[2] = 1;
		ints[3] = 1;
		ints[4] = 2;
		ints[5] = 2;
		ints[6] = 3;
		ints[7] = 1;
		ints[8] = 3;
		ints[9] = 3;
		ints[10] = 3;
		ints[11] = 2;
		intTable = ints;
		//[0, 4, 4, 8, 0, 0, 8, 0, 0]
		byte[] bytes = new byte[9];
		bytes[1] = 4;
		bytes[2] = 4;
		bytes[3] = 8;
		bytes[6] = 8;
		byteTable = bytes;
	}
	
}
