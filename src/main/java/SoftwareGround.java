/**
 * The software toolkit's terrain of one level: the corner heights and light levels of
 * tileCountX by tileCountZ tiles, the shadows cast on the corners, and the tiles that
 * SoftwareTileGround draws: for each tile a quad or a shaped tile with RGB colours, or a plain or
 * complex tile with HSL colours.
 */
abstract class SoftwareGround extends RtTerrain {
	ThreadedCanvas2D canvas;
	int flags;
	int detail;
	int tileCountX;
	int tileCountZ;
	/**
	 * Corner heights, [x][z], (tileCountX + 1) by (tileCountZ + 1) or as given.
	 */
	int[][] heights;
	int[][] lights;
	/**
	 * Shadow strength on each corner, from 0 (none).
	 */
	byte[][] shadows;
	boolean built;
	QuadTile[][] quadTiles;
	ShapedTile[][] shapedTiles;
	PlainTile[][] plainTiles;
	TileShape[][] complexTiles;
	/**
	 * The view depth at which every vertex is drawn, or -1 for each at its own depth.
	 */
	int fixedDepth;
	/**
	 * The camera as drawTiles copies it: the rotation rows (14 fractional bits) and the
	 * translation.
	 */
	int matrixXX;
	int matrixXY;
	int matrixXZ;
	int matrixYX;
	int matrixYY;
	int matrixYZ;
	int matrixZX;
	int matrixZY;
	int matrixZZ;
	int translateX;
	int translateY;
	int translateZ;

	SoftwareGround(Canvas2D toolkit, int flags, int detail, int tileCountX, int tileCountZ, int[][] heights, int[][] lights, int tileSize) {
		super(0, 0, tileSize);
		this.canvas = (ThreadedCanvas2D) toolkit;
		this.flags = flags;
		this.detail = detail;
		this.tileCountX = tileCountX;
		this.tileCountZ = tileCountZ;
		this.heights = heights;
		this.lights = lights;
		// Corners outnumber tiles by one on each axis: 4 by 3 tiles have 5 by 4 corners.
		shadows = new byte[tileCountX + 1][tileCountZ + 1];
	}

	/**
	 * Whether a texture of this blend type (ColourOverlay.alpha) is drawn see-through: any type
	 * but 0.
	 */
	static final boolean isTranslucent(int blendType) {
		return blendType != 0;
	}

	/**
	 * The height of corner (x, z), clamped to the grid.
	 */
	@Override
	final int JA(int x, int z) {
		// Clamping lets sa read tileX + 1 and tileZ + 1 on the last tile, or negative positions,
		// without leaving the array.
		if (x < 0)
			x = 0;
		else if (x >= heights.length)
			x = heights.length - 1;
		// z is clamped to this column's own length, so the columns need not be equal in length.
		int[] column = heights[x];
		if (z < 0)
			z = 0;
		else if (z >= column.length)
			z = column.length - 1;
		return column[z];
	}

	/**
	 * The height at world position (worldX, worldZ), blended between the four corners of its
	 * tile.
	 */
	@Override
	final int sa(int worldX, int worldZ) {
		// The mask with tileSize - 1 gives the remainder only when tileSize is 1 << tileShift.
		// With tileSize 128, worldX 300 is tile 2 at fraction 44.
		int tileX = worldX >> tileShift;
		int tileZ = worldZ >> tileShift;
		int fractionX = worldX & tileSize - 1;
		int fractionZ = worldZ & tileSize - 1;
		// near blends along x between the corners at tileZ, and far between those at tileZ + 1.
		// Heights 0 and 128 at fraction 32 of 128 give 32.
		int near = JA(tileX, tileZ) * (tileSize - fractionX) + JA(tileX + 1, tileZ) * fractionX >> tileShift;
		int far = JA(tileX, tileZ + 1) * (tileSize - fractionX) + JA(tileX + 1, tileZ + 1) * fractionX >> tileShift;
		return near * (tileSize - fractionZ) + far * fractionZ >> tileShift;
	}

	/**
	 * Casts a shadow of the given strength on corner (x, z); the strongest shadow is kept.
	 */
	@Override
	final void EA(int x, int z, int strength) {
		if (x < 0 || z < 0 || x >= shadows.length || z >= shadows[x].length)
			return;
		// The stored byte is read as 0 to 255 through the mask. A strength over 255 is stored as
		// 255, and one of 0 or less replaces nothing.
		if (strength > (shadows[x][z] & 0xff))
			shadows[x][z] = (byte) (strength > 255 ? 255 : strength);
	}

	/**
	 * The software terrain keeps its corners, so there is nothing more to build once the tiles
	 * are given.
	 */
	@Override
	final void ba() {
		built = true;
	}

	/**
	 * Adds the tile at (tileX, tileZ) as a square of two triangles (a QuadTile): cornerColours
	 * holds the RGB colour of each corner, numbered as in QuadTile; texture is -1 for none,
	 * blendColour the colour blended over it (0 none), and flat draws every corner at the height of
	 * corner 0. The software ground keeps no other shape of tile, so the other arrays are not read.
	 */
	@Override
	final void buildMesh(int tileX, int tileZ, int[] cornerColours, int[] outX, int[] outY, int[] outHeight, int[] outU, int[] outV, int[] outWidth, int[] outLength, int[] extraX, int[] extraY, int[] extraHeight, int texture, int blendColour, int slope, boolean flat) {
		// Both arrays are made when the first tile arrives; tiles never given stay null.
		if (quadTiles == null) {
			quadTiles = new QuadTile[tileCountX][tileCountZ];
			shapedTiles = new ShapedTile[tileCountX][tileCountZ];
		}
		QuadTile tile = new QuadTile();
		// Flag 1 marks a flat tile.
		tile.flags = flat ? 1 : 0;
		tile.cornerColour0 = cornerColours[0];
		tile.cornerColour1 = cornerColours[1];
		tile.cornerColour2 = cornerColours[2];
		tile.cornerColour3 = cornerColours[3];
		tile.texture = texture;
		tile.blendColour = blendColour;
		// A later call for the same tile replaces the earlier one.
		quadTiles[tileX][tileZ] = tile;
	}

	// What the hardware terrains keep besides their tiles: the software terrain keeps only heights,
	// lights, shadows and its tiles, so these leave it as it is.
	@Override
	final void BA(int leftX, int leftY, int[] rightX, int[] rightY, int[] topX, int[] topY, int[] bottomX, int[] bottomY, int[] extra, int[] extraY, int baseHeight, int rightHeight, int leftHeight, boolean extraX) {
	}

	@Override
	final void applyFlags(TerrainFlags flags, int[] tileX) {
	}

	@Override
	final void aa(SceneEntity parent, int planeOffset, int tileX, int tileY, int tileHeight, boolean flatten) {
	}

	@Override
	final void FA(SceneEntity parent, int planeOffset, int tileX, int tileY, int tileHeight, boolean flatten) {
	}

	/**
	 * Anything may stand on the software terrain.
	 */
	@Override
	final boolean canPlace(SceneEntity parent, int planeOffset, int tileX, int tileY, int tileHeight, boolean paramBool) {
		return true;
	}

	/**
	 * The software terrain links no entities of its own; the given chain is returned as it is.
	 */
	@Override
	final SceneEntity c(int planeOffset, int tileIndex, SceneEntity parent) {
		return parent;
	}
}
