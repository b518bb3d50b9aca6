/**
 * Fills a rectangular frame into rows of CircleTable.rows. Bands of thickness width at both row
 * ends and at both column ends get value, and the enclosed interior gets y1. Row bounds come from
 * z1 and z2 and column bounds from x1 and x2, each passed through RangeUtils.clamp against static
 * clip limits. release nulls the static fields.
 */
final class RegionFiller extends CacheNode {
	int shift;
	int level;
	int sizeX;
	int sizeY;
	int left;
	int top;
	int right;
	int bottom;
	int baseX;
	int baseY;
	int selectedIndex = -1;
	int rotation = 0;
	static FilterMode filterMode = new FilterMode();
	static int[][] offsets = new int[][] { { 0, 1, 2, 3 }, { 1, 2, 3, 0 },
			{ 1, 2, -1, 0 }, { 2, 0, -1, 1 }, { 0, 1, -1, 2 }, { 1, 2, -1, 0 },
			{ -1, 4, -1, 1 }, { -1, 1, 3, -1 }, { -1, 0, 2, -1 },
			{ 3, 5, 2, 0 }, { 0, 2, 5, 3 }, { 0, 2, 3, 5 }, { 0, 1, 2, 3 } };
	static int fillCount = 0;
	static LayerList layers = new LayerList();
	static SignlinkRequest request;
	static IncomingPacket packet = new IncomingPacket(21, 7);
	static boolean[][] visited;

	public static void release(byte flag) {
		layers = null;
		if (flag != -22) {
			fillRegion(87, -110, 118, 103, -56, 53, (byte) -37, 126);
		}
		request = null;
		filterMode = null;
		packet = null;
		visited = null;
		offsets = null;
	}

	static final void fillRegion(int x1, int y1, int x2, int z1, int width,
			int z2, byte mode, int value) {
		fillCount++;
		int xStart = RangeUtils.clamp(AppletShell.clipBottom, z1, 89,
				ClipBounds.clipTop);
		int yStart = RangeUtils.clamp(AppletShell.clipBottom, z2, 44,
				ClipBounds.clipTop);
		int xLow = RangeUtils.clamp(RasterRightBound.levelCount, x1, 30,
				RasterLeftBound.spareValue);
		int yLow = RangeUtils.clamp(RasterRightBound.levelCount, x2, -122,
				RasterLeftBound.spareValue);
		if (mode < 71) {
			visited = null;
		}
		// Unclamped, z1 10, z2 20 and width 2 give band rows 10-11 and 20-19 and middle rows
		// 12-18, since the second loop counts down while above yEnd.
		int xEnd = RangeUtils.clamp(AppletShell.clipBottom, width + z1, 23,
				ClipBounds.clipTop);
		int yEnd = RangeUtils.clamp(AppletShell.clipBottom, z2 + -width, -123,
				ClipBounds.clipTop);
		// fill the border rows completely
		for (int x = xStart; xEnd > x; x++) {
			RowFiller.fillRange(yLow, (byte) 23, value, xLow, CircleTable.rows[x]);
		}
		for (int y = yStart; yEnd < y; y--) {
			RowFiller.fillRange(yLow, (byte) 23, value, xLow, CircleTable.rows[y]);
		}
		// Columns x1 5, x2 30 and width 2 give xMid 7 and yMid 28, so middle rows take value
		// around 5-7 and 28-30 and y1 between them.
		int xMid = RangeUtils.clamp(RasterRightBound.levelCount, width + x1, -116,
				RasterLeftBound.spareValue);
		int yMid = RangeUtils.clamp(RasterRightBound.levelCount, x2 + -width, -114,
				RasterLeftBound.spareValue);
		// inner rows: border, interior with y1, border
		for (int x = xEnd; x <= yEnd; x++) {
			int[] row = CircleTable.rows[x];
			RowFiller.fillRange(xMid, (byte) 23, value, xLow, row);
			RowFiller.fillRange(yMid, (byte) 23, y1, xMid, row);
			RowFiller.fillRange(yLow, (byte) 23, value, yMid, row);
		}
	}

	public RegionFiller() {
	}

}
