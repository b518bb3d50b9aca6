/**
 * The terrain of a scene being loaded: per level and tile corner the height, per tile the
 * underlay and overlay ids, and the occluder bits that SceneMapLoader gathers while placing
 * locations. build turns the tiles into collision, applyLighting lights the corners and gives the
 * terrains their tiles.
 */
abstract class MapLoader {
	/**
	 * Tile heights are kept per corner, so each level holds sizeX + 1 by sizeZ + 1 values.
	 */
	int levelCount;
	int sizeX;
	int sizeZ;
	boolean underwater;
	UnderlayTypeList underlayTypes;
	OverlayTypeList overlayTypes;
	/**
	 * Corner heights, negative upwards.
	 */
	int[][][] heights;
	/**
	 * Per tile, the height of the tile above the underwater floor in units of 8, or null when no
	 * underwater heights were given to build.
	 */
	byte[][][] heightOffsets;
	/**
	 * 0 means no underlay, otherwise the type id + 1. Ids above 127 are stored negative and read
	 * back with & 0xff.
	 */
	byte[][][] underlayIds;
	byte[][][] overlayIds;
	/**
	 * Overlay shape 0 covers the whole tile. applyLighting draws an overlay only for that shape.
	 */
	byte[][][] overlayShapes;
	byte[][][] overlayRotations;
	/**
	 * Occluder bits per level and tile corner: 1 wall along z, 2 wall along x, 4 flat roof.
	 * applyShading turns them into occluders and drops the array.
	 */
	byte[][][] occluderFlags;
	byte[][][] zoneValues;
	/**
	 * Per level and corner the light level that applyLighting works out, made by build (0 until
	 * lit).
	 */
	int[][][] lightLevels;
	/**
	 * The highest level that has any underlay or overlay, set by build.
	 */
	int visiblePlane;

	MapLoader(int levelCount, int sizeX, int sizeZ, boolean underwater, UnderlayTypeList underlayTypes, OverlayTypeList overlayTypes) {
		this.levelCount = levelCount;
		this.sizeX = sizeX;
		this.sizeZ = sizeZ;
		this.underwater = underwater;
		this.underlayTypes = underlayTypes;
		this.overlayTypes = overlayTypes;
		// Tiles are sizeX by sizeZ. Heights and occluder flags are per corner, so they have one
		// more each way.
		heights = new int[levelCount][sizeX + 1][sizeZ + 1];
		underlayIds = new byte[levelCount][sizeX][sizeZ];
		overlayIds = new byte[levelCount][sizeX][sizeZ];
		overlayShapes = new byte[levelCount][sizeX][sizeZ];
		overlayRotations = new byte[levelCount][sizeX][sizeZ];
		occluderFlags = new byte[levelCount][sizeX + 1][sizeZ + 1];
	}

	/**
	 * Copies one level's corner heights from another scene, as far as both grids reach.
	 */
	final void copyHeights(int level, int check, int[][] source) {
		int[][] target = heights[level];
		// Corners beyond the shorter grid keep their old heights.
		for (int x = 0; x < target.length && x < source.length; x++) {
			int count = Math.min(target[x].length, source[x].length);
			System.arraycopy(source[x], 0, target[x], 0, count);
		}
	}

	/**
	 * Stores the tile data of one tile: the underlay and overlay ids and the overlay's shape and
	 * rotation. Tiles outside the scene are ignored.
	 */
	final void setTile(int level, int x, int z, int underlayId, int overlayId, int shape, int rotation) {
		// Only x and z are checked, so level has to be below levelCount.
		if (x < 0 || z < 0 || x >= sizeX || z >= sizeZ)
			return;
		underlayIds[level][x][z] = (byte) underlayId;
		overlayIds[level][x][z] = (byte) overlayId;
		overlayShapes[level][x][z] = (byte) shape;
		overlayRotations[level][x][z] = (byte) rotation;
	}

	/**
	 * Reads the tile part of a terrain file, which comes before the records that
	 * SceneMapLoader.decodeTerrainMap reads, for the 64 by 64 tiles from baseX, baseZ: per level,
	 * x and z, opcodes until 0: 1 the height (a byte, 8 units a step, upwards), 2 the tile flags
	 * (a byte), 3 the underlay id (a byte), 4 the overlay id and a byte of its shape << 2 |
	 * rotation. A tile's height is that of its corner at x, z. Tiles outside the scene are read
	 * and dropped; above ground, those inside lose the collision flag 0x200000 that the level's
	 * collision map starts each tile with until a region covers it.
	 */
	final void decodeTiles(Packet buffer, int baseX, int baseZ) {
		// All four levels are read even past levelCount, so the buffer stays in step with the
		// file.
		for (int level = 0; level < 4; level++) {
			for (int x = baseX; x < baseX + 64; x++) {
				for (int z = baseZ; z < baseZ + 64; z++) {
					boolean inside = level < levelCount && x >= 0 && z >= 0 && x < sizeX && z < sizeZ;
					if (inside && !underwater)
						ClientReset.collisionMaps[level].clearBlockedFlag(false, x, z);
					for (int opcode; (opcode = buffer.readUByte(-92)) != 0;) {
						int value = buffer.readUByte(-92);
						// Each opcode's bytes are read before the inside test, so dropped tiles
						// still move the buffer past them.
						int shape = opcode == 4 ? buffer.readUByte(-92) : 0;
						if (!inside)
							continue;
						// A height byte of 10 is stored as -80. Opcode 4 keeps the underlay set so
						// far, and a shape byte of 0x0B gives shape 2, rotation 3.
						if (opcode == 1)
							heights[level][x][z] = -8 * value;
						else if (opcode == 2 && !underwater)
							TileSettings.tile_flags[level][x][z] = (byte) value;
						else if (opcode == 3)
							underlayIds[level][x][z] = (byte) value;
						else if (opcode == 4)
							setTile(level, x, z, underlayIds[level][x][z], value, shape >> 2, shape & 3);
					}
				}
			}
		}
	}

	/**
	 * Works out visiblePlane, the height offsets over the underwater floor when its heights are
	 * given, and blocks in the collision maps every tile whose tile flag bit 0x1 is set. A bridge
	 * tile (bit 0x2 on level 1) moves the block one level lower, as location collision does.
	 * Each level's terrain is made by the toolkit from its corner heights and light levels (which
	 * applyLighting fills, and then gives the terrain its tiles), in TerrainRenderer.terrainArray,
	 * or for the underwater scene in SpareTerrainHolder.spareTerrain.
	 */
	final void build(CollisionMap[] collisionMaps, int[][][] underwaterHeights, Canvas2D toolkit, int check) {
		// This array is made new on every build, all 0, before the terrains are made with it.
		lightLevels = new int[levelCount][sizeX + 1][sizeZ + 1];
		RtTerrain[] terrains = underwater ? SpareTerrainHolder.spareTerrain : TerrainRenderer.terrainArray;
		for (int level = 0; level < levelCount; level++) {
			terrains[level] = toolkit.createTerrain(sizeX, sizeZ, heights[level], lightLevels[level], TileConstants.tileSize, 0, 0);
		}
		visiblePlane = 0;
		for (int level = 0; level < levelCount; level++) {
			for (int x = 0; x < sizeX; x++) {
				for (int z = 0; z < sizeZ; z++) {
					// visiblePlane stays 0 when no level has any tile data.
					if (underlayIds[level][x][z] != 0 || overlayIds[level][x][z] != 0) {
						if (level > visiblePlane)
							visiblePlane = level;
					}
				}
			}
		}
		// Only level 0 of underwaterHeights is used. A floor of 400 under a tile at -80 gives (400
		// + 80) >> 3 = 60, clamped to 0..255.
		if (underwaterHeights != null) {
			heightOffsets = new byte[levelCount][sizeX][sizeZ];
			for (int level = 0; level < levelCount; level++) {
				for (int x = 0; x < sizeX; x++) {
					for (int z = 0; z < sizeZ; z++) {
						// Heights grow downwards, so the floor below has the larger value.
						int offset = (underwaterHeights[0][x][z] - heights[level][x][z]) >> 3;
						if (offset < 0)
							offset = 0;
						if (offset > 255)
							offset = 255;
						heightOffsets[level][x][z] = (byte) offset;
					}
				}
			}
		}
		// The underwater scene, or one without tile flags, adds no collision.
		if (collisionMaps == null || underwater || TileSettings.tile_flags == null)
			return;
		for (int level = 0; level < levelCount && level < TileSettings.tile_flags.length; level++) {
			for (int x = 0; x < sizeX; x++) {
				for (int z = 0; z < sizeZ; z++) {
					if ((TileSettings.tile_flags[level][x][z] & 0x1) == 0)
						continue;
					int collisionLevel = level;
					// The bridge bit is always read from level 1, whichever level is being
					// blocked.
					if ((TileSettings.tile_flags[1][x][z] & 0x2) == 2)
						collisionLevel--;
					// A blocked level 0 tile under a bridge goes to level -1 and blocks nothing.
					if (collisionLevel >= 0 && collisionMaps[collisionLevel] != null)
						collisionMaps[collisionLevel].addBlockedRect(x, 1, 1, z, false, false, true);
				}
			}
		}
	}

	/**
	 * Lights every corner from the slope of the terrain around it: flat ground gets the base level
	 * 96, slopes facing away from the light get darker. The optional tables, one value per tile
	 * row, are added to the result where given (the underwater and the water surface tint). Then
	 * each level's terrain is given its tiles and built: every tile with an underlay or an
	 * overlay is a square in the colour of its underlay type (id - 1), or of its overlay type when
	 * the overlay covers the whole tile (shape 0), each corner scaled by its light level over 128;
	 * an overlay type's texture is drawn instead of its colour, shaded by the same light (grey 128
	 * keeps its texels as they are).
	 */
	final void applyLighting(int[] floorTint, Canvas2D toolkit, int check, int[] surfaceTint) {
		for (int level = 0; level < levelCount; level++) {
			int[][] levelHeights = heights[level];
			// Corners on the scene's edge lack a neighbour on one side, so they are skipped and
			// keep light 0.
			for (int x = 1; x < sizeX; x++) {
				for (int z = 1; z < sizeZ; z++) {
					int slopeX = levelHeights[x + 1][z] - levelHeights[x - 1][z];
					int slopeZ = levelHeights[x][z + 1] - levelHeights[x][z - 1];
					// Heights grow downwards, so ground falling towards +x and +z darkens. Slopes
					// of 64 and 0 give 96 - 4 = 92.
					int light = 96 - ((slopeX + slopeZ) >> 4);
					// Tints are indexed by z, and rows past a table's end get none.
					if (floorTint != null && z < floorTint.length)
						light += floorTint[z];
					if (surfaceTint != null && z < surfaceTint.length)
						light += surfaceTint[z];
					if (light < 0)
						light = 0;
					if (light > 255)
						light = 255;
					lightLevels[level][x][z] = light;
				}
			}
		}
		RtTerrain[] terrains = underwater ? SpareTerrainHolder.spareTerrain : TerrainRenderer.terrainArray;
		for (int level = 0; level < levelCount; level++) {
			int[][] lights = lightLevels[level];
			for (int x = 0; x < sizeX; x++) {
				for (int z = 0; z < sizeZ; z++) {
					int underlay = underlayIds[level][x][z] & 0xff;
					int overlay = overlayIds[level][x][z] & 0xff;
					int colour;
					int texture = -1;
					// Overlays of any other shape fall back to the underlay's colour. With no
					// underlay the tile gets no square.
					if (overlay != 0 && overlayShapes[level][x][z] == 0) {
						OverlayType type = overlayTypes.list(overlay - 1);
						// Grey 0x808080 is 128 in each channel, so light() turns it into the
						// corner's light level on every channel.
						colour = type.texture == -1 ? type.colour : 0x808080;
						texture = type.texture;
					} else if (underlay != 0)
						colour = underlayTypes.list(underlay - 1).colour;
					else
						continue;
					// Corners go round the tile: (x, z), (x + 1, z), (x + 1, z + 1), (x, z + 1).
					int[] corners = { light(colour, lights[x][z]), light(colour, lights[x + 1][z]), light(colour, lights[x + 1][z + 1]), light(colour, lights[x][z + 1]) };
					terrains[level].buildMesh(x, z, corners, null, null, null, null, null, null, null, null, null, null, texture, 0, 0, false);
				}
			}
			terrains[level].ba();
		}
	}

	/**
	 * The RGB colour with each channel scaled by light over 128, at most 255.
	 */
	private static int light(int colour, int light) {
		// Light 128 keeps a channel as it is. Light 96 turns 255 into 191, and light above 128
		// brightens up to the cap.
		int red = Math.min(255, (colour >> 16 & 0xff) * light >> 7);
		int green = Math.min(255, (colour >> 8 & 0xff) * light >> 7);
		return red << 16 | green << 8 | Math.min(255, (colour & 0xff) * light >> 7);
	}
}
