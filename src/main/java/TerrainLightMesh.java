/**
 * Builds a lit triangle mesh for the terrain tiles within reach of a light, then draws it. The
 * constructor picks the tile window around the light and computes a normal at each tile corner. It
 * counts indices in one pass to size the buffers, then emits vertices in a second pass through
 * addVertex. addVertex shares edge vertices, lights each new vertex, and appends its record and an
 * index through writeIndex. The buffers are handed to the renderer and the CPU-side data is
 * dropped; applyMask later draws the whole mesh once if a masked tile falls in the window.
 */
final class TerrainLightMesh extends CacheNode {
	private Ground grid;
	private int vertexTotal;
	private float[][] normalsX;
	private int minTileX;
	private int minTileY;
	private float[][] normalsY;
	private Packet indexBuffer;
	private int maxTileY;
	private float[][] normalsZ;
	private int nextVertexId;
	private VertexBuffer vertexData;
	private VertexAttribute positionAttribute;
	private IndexBuffer vertexArray;
	private int maxTileX;
	private HashTable vertexMap;
	private OpenGlToolkit renderer;
	private VertexPacket vertexBuffer;
	private LightEmitter camera;
	private VertexAttribute colorAttribute;
	static int spareCounter;
	static int checkCount3;
	static int frameCount = 0;
	static PacketParser packetParser = new PacketParser(4, 1);
	static int writeIndexCount;
	static int setModeCount;
	static boolean[] spareFlags = new boolean[100];
	static int pendingCount;
	static int addVertexCount;

	/**
	 * Appends one 16-bit index, little-endian unless the renderer is big-endian. vertexTotal
	 * therefore counts indices, not distinct vertices, and is the count later passed to
	 * drawElements.
	 */
	private final void writeIndex(short value, int check) {
		if (!this.renderer.bigEndian)
			this.indexBuffer.writeShortLittleEndian(4, value);
		else
			this.indexBuffer.writeShort(-2045573048, value);
		writeIndexCount++;
		if (check >= -112)
			this.minTileX = -2;
		this.vertexTotal++;
	}

	private final void addVertex(int tileX, int localX, int tileY, int localZ,
			int x, int y, boolean flag) {
		addVertexCount++;
		long key = -1L;
		// A world coordinate is the tile origin, the tile index shifted by tileShift, plus the
		// offset inside the tile. terrainY is read from the grid at that world point.
		int worldX = localX + (tileX << this.grid.tileShift);
		int worldY = localZ + (tileY << this.grid.tileShift);
		int terrainY = this.grid.sa(worldX, worldY);
		// vertices on tile edges are shared, so they are looked up by packed world position
		if ((localX & 127) == 0 || (localZ & 127) == 0) {
			// The key packs worldX into the low 16 bits and worldY into the next 16, so only the
			// low 16 bits of each coordinate take part. For example, worldX 640 and worldY 1280
			// give 640 | 1280 << 16.
			key = ((long) worldX & 65535L | ((long) worldY << 16)
					& 4294901760L);
			CacheNode cached = this.vertexMap.get(-17305, key);
			// A hit reuses the earlier vertex: only its id is written as an index, and no new
			// position or color is appended.
			if (cached != null) {
				writeIndex(
						((ShortNode) cached).value,
						-127);
				return;
			}
		}
		// Ids follow creation order, which matches the order records are appended to the vertex
		// buffer. The short cast wraps ids past 32767.
		short vertexId = (short) this.nextVertexId++;
		// Only edge points are registered, so a repeated interior point always gets a fresh
		// vertex.
		if (key != -1L)
			this.vertexMap.put(key, 1,
					new ShortNode(vertexId));
		float normY;
		float normZ;
		float normX;
		// The four tile corners take their normal straight from the corner grids. Here x and y are
		// the tile's column and row in the window, and x+1, y+1 are the far corners.
		if (localX == 0 && localZ == 0) {
			normY = this.normalsY[x][y];
			normZ = this.normalsZ[x][y];
			normX = this.normalsX[x][y];
		} else if (this.grid.tileSize == localX && localZ == 0) {
			normY = this.normalsY[x + 1][y];
			normZ = this.normalsZ[x + 1][y];
			normX = this.normalsX[x + 1][y];
		} else if (this.grid.tileSize == localX
				&& this.grid.tileSize == localZ) {
			normY = this.normalsY[x + 1][y + 1];
			normZ = this.normalsZ[x + 1][y + 1];
			normX = this.normalsX[x + 1][y + 1];
		} else if (localX == 0 && this.grid.tileSize == localZ) {
			normY = this.normalsY[x][y + 1];
			normZ = this.normalsZ[x][y + 1];
			normX = this.normalsX[x][y + 1];
		} else {
			// Other points blend the four corner normals, first by percentZ and then by percentX.
			// With tileSize 128 and localX 32, percentX is 0.25.
			float percentX = localX / (float) this.grid.tileSize;
			float percentZ = localZ / (float) this.grid.tileSize;
			float createNormX0 = this.normalsX[x][y];
			float createNormY0 = this.normalsY[x][y];
			float createNormZ0 = this.normalsZ[x][y];
			float createNormX1 = this.normalsX[x + 1][y];
			float createNormY1 = this.normalsY[x + 1][y];
			float createNormZ1 = this.normalsZ[x + 1][y];
			createNormX1 += percentZ
					* (this.normalsX[x + 1][y + 1] - createNormX1);
			createNormY1 += percentZ
					* (this.normalsY[x + 1][y + 1] - createNormY1);
			createNormZ1 += percentZ
					* (this.normalsZ[x + 1][y + 1] - createNormZ1);
			createNormX0 += percentZ
					* (this.normalsX[x][y + 1] - createNormX0);
			createNormY0 += percentZ
					* (this.normalsY[x][y + 1] - createNormY0);
			createNormZ0 += percentZ
					* (this.normalsZ[x][y + 1] - createNormZ0);
			normY = createNormY0 + percentX * (createNormY1 - createNormY0);
			normZ = createNormZ0 + percentX * (createNormZ1 - createNormZ0);
			normX = createNormX0 + percentX * (createNormX1 - createNormX0);
		}
		// This is the vector from the vertex to the light, made from getPositionY, getExtent and
		// getPositionX against worldX, terrainY and worldY, then scaled to unit length.
		float dx = this.camera.getPositionY(-868177151) - worldX;
		float dy = this.camera.getExtent(false) - terrainY;
		float dz = this.camera.getPositionX(0) - worldY;
		float distanceToSurface = (float) Math.sqrt((dx * dx + dy * dy + dz * dz));
		float distMod = 1.0F / distanceToSurface;
		dx *= distMod;
		dy *= distMod;
		dz *= distMod;
		// Attenuation falls with the square of distance over the range from getIndex(2) and is
		// clamped at zero, so vertices past the range are unlit. At half the range it is 1 - 0.25
		// = 0.75.
		float distAttenMod = distanceToSurface / this.camera.getIndex(2);
		float distAtten = 1.0F - distAttenMod * distAttenMod;
		if (distAtten < 0.0F)
			distAtten = 0.0F;
		float dot = normX * dx + normY * dy + normZ * dz;
		if (dot < 0.0F)
			dot = 0.0F;
		// Brightness is twice attenuation times facing, capped at 1. With attenuation 0.75 and dot
		// 0.5 it is 0.75, so a red channel of 200 becomes 150.
		float temp = distAtten * dot * 2.0F;
		if (temp > 1.0F)
			temp = 1.0F;
		// Red comes from bits 16 to 23 of the light color and blue from the low byte. Each channel
		// is scaled by temp and capped at 255.
		int diffuseColor = this.camera.getLimit(flag);
		int lightDiffuseR = (diffuseColor >> 16) & 255;
		int lightDiffuseG = (diffuseColor & 65319) >> 8;
		int lightDiffuseB = diffuseColor & 255;
		int diffuseR = (int) (lightDiffuseR * temp);
		if (diffuseR > 255)
			diffuseR = 255;
		int diffuseG = (int) (lightDiffuseG * temp);
		if (diffuseG > 255)
			diffuseG = 255;
		int diffuseB = (int) (lightDiffuseB * temp);
		// Each record is 16 bytes: three floats for x, height and y, then red, green, blue and a
		// fixed alpha of 255. This matches the stride and attribute offsets set up in the
		// constructor.
		if (!this.renderer.bigEndian) {
			this.vertexBuffer.writeFloat(worldX, 118);
			this.vertexBuffer.writeFloat(terrainY, 120);
			this.vertexBuffer.writeFloat(worldY, 116);
		} else {
			this.vertexBuffer.writeFloat((byte) 30, (float) worldX);
			this.vertexBuffer.writeFloat((byte) 30, (float) terrainY);
			this.vertexBuffer.writeFloat((byte) 30, (float) worldY);
		}
		if (diffuseB > 255)
			diffuseB = 255;
		this.vertexBuffer.writeByte((byte) -112, diffuseR);
		this.vertexBuffer.writeByte((byte) -111, diffuseG);
		this.vertexBuffer.writeByte((byte) -103, diffuseB);
		this.vertexBuffer.writeByte((byte) -115, 255);
		// The index comes after the record, so the id names the record just appended.
		writeIndex(vertexId, -121);
	}

	public static void clearStatics(int check) {
		int guard = -104 / ((-61 - check) / 61);
		spareFlags = null;
		packetParser = null;
	}

	/**
	 * CS and mask are the centre tile of a square with half-width CIP, and bs is indexed from the
	 * square's corner. The first test skips drawing when there is no mesh or when the square
	 * misses the tile window.
	 */
	final void applyMask(boolean[][] bs, int CS, int CIP, int mask,
			int dummyArgument) {
		checkCount3++;
		if (this.vertexArray == null || CS + CIP < this.minTileX
				|| CS - CIP > this.maxTileX || mask + CIP < this.minTileY
				|| mask - CIP > this.maxTileY)
			return;
		if (dummyArgument != 10531)
			this.vertexTotal = 40;
		// Looks for any window tile strictly inside the square whose flag is set. The first match
		// draws the whole mesh once and returns; the blend color's top byte is getScale times 255.
		for (int j = this.minTileY; j <= this.maxTileY; j++) {
			for (int k = this.minTileX; k <= this.maxTileX; k++) {
				int lookupX = k - CS;
				int lookupY = j - mask;
				if (-CIP < lookupX && lookupX < CIP && -CIP < lookupY
						&& lookupY < CIP && bs[CIP + lookupX][lookupY
								+ CIP]) {
					this.renderer
							.setBlendColor(
									((int) (this.camera.getScale(dummyArgument ^ 0xFFFFD6C8) * 255.0F)) << 24,
									73);
					this.renderer.bindAttributes(
							this.positionAttribute, (byte) -103,
							null, this.colorAttribute, null);
					this.renderer.drawElements(this.vertexTotal,
							this.vertexArray, 0, (byte) 63, 4);
					return;
				}
			}
		}
	}

	/**
	 * Stores the mode in DefinitionEntry.renderMode. Then, holding ScaleTable.monitor's lock, it
	 * calls signal only when bool is false.
	 */
	final static void setRenderMode(boolean bool, int mode) {
		setModeCount++;
		DefinitionEntry.renderMode = mode;
		synchronized (ScaleTable.monitor) {
			if (!bool)
				ScaleTable.monitor.signal(1);
		}
	}

	TerrainLightMesh(OpenGlToolkit renderer, Ground grid,
			LightEmitter camera, int[] modes) {
		this.grid = grid;
		this.renderer = renderer;
		this.camera = camera;
		// The window spans reach world units either side of the light, where reach is the light's
		// range minus half a tile. With tileShift 7, position 1000 and reach 300, it covers tiles
		// 700>>7 = 5 to 1300>>7 = 10.
		int reach = camera.getIndex(2) - (grid.tileSize >> 1);
		this.minTileX = (camera.getPositionY(-868177151) - reach) >> grid.tileShift;
		this.maxTileX = ((camera.getPositionY(-868177151) + reach) >> grid.tileShift);
		this.minTileY = (camera.getPositionX(0) - reach) >> grid.tileShift;
		this.maxTileY = ((camera.getPositionX(0) + reach) >> grid.tileShift);
		int tilesWide = this.maxTileX - this.minTileX + 1;
		int tilesHigh = this.maxTileY - this.minTileY + 1;
		// The normal grids hold tile corners, so each axis has one more entry than there are
		// tiles. This lets addVertex read x+1 and y+1 for the last tile.
		this.normalsZ = new float[tilesWide + 1][tilesHigh + 1];
		this.normalsY = new float[tilesWide + 1][tilesHigh + 1];
		this.normalsX = new float[tilesWide + 1][tilesHigh + 1];
		// terrain normals from the height differences of neighbouring tiles
		for (int row = 0; row <= tilesHigh; row++) {
			int tileY = this.minTileY + row;
			if (tileY > 0 && tileY < grid.length - 1) {
				for (int col = 0; col <= tilesWide; col++) {
					int tileX = this.minTileX + col;
					if (tileX > 0 && tileX < grid.width - 1) {
						int slopeX = (grid.JA(tileX + 1, tileY)
								- grid.JA(tileX - 1, tileY));
						int slopeZ = (grid.JA(tileX, tileY + 1) - grid
								.JA(tileX, tileY - 1));
						float invLength = (float) (1.0 / Math.sqrt(slopeZ * slopeZ
								+ (slopeX * slopeX + 65536)));
						this.normalsX[col][row] = invLength * slopeX;
						this.normalsY[col][row] = -256.0F * invLength;
						this.normalsZ[col][row] = slopeZ * invLength;
					}
				}
			}
		}
		// This first pass only counts indices so the buffers can be sized: 3 per complete triangle
		// in mode 1 tiles, and 3 for any other nonzero mode. modes is read row by row over the
		// whole window, so it needs at least tilesWide times tilesHigh entries.
		int modelCount = 0;
		int modeIndex = 0;
		for (int tileY = this.minTileY; tileY <= this.maxTileY; tileY++) {
			if (tileY >= 0 && tileY < grid.length) {
				for (int tileX = this.minTileX; tileX <= this.maxTileX; tileX++) {
					if (tileX >= 0 && tileX < grid.width) {
						int mode = modes[modeIndex];
						int[] faces = (grid.tileFaces[tileX][tileY]);
						if (faces != null && mode != 0)
							if (mode == 1) {
								for (int index = 0; index < faces.length; index += 3) {
									if (faces[index] != -1
											&& faces[index + 1] != -1
											&& faces[index + 2] != -1)
										modelCount += 3;
								}
							} else
								modelCount += 3;
					}
					// The mode index advances for every window tile, in or out of the grid. A row
					// outside the grid skips a full row width, which keeps modes aligned with
					// window positions.
					modeIndex++;
				}
			} else
				modeIndex += this.maxTileX - this.minTileX + 1;
		}
		if (modelCount > 0) {
			// An index takes 2 bytes and a vertex record 16 bytes, so the buffers are sized for
			// the case where no vertex is shared.
			this.indexBuffer = new Packet(modelCount * 2);
			this.vertexBuffer = new VertexPacket(16 * modelCount);
			this.vertexMap = new HashTable(
					ArrayAllocator.capacityFor(126, modelCount));
			modeIndex = 0;
			int row = 0;
			for (int tileY = this.minTileY; tileY <= this.maxTileY; tileY++) {
				if (tileY >= 0 && tileY < grid.length) {
					int col = 0;
					for (int tileX = this.minTileX; tileX <= this.maxTileX; tileX++) {
						if (tileX >= 0 && tileX < grid.width) {
							int mode = modes[modeIndex];
							int[] faces = (grid.tileFaces[tileX][tileY]);
							if (faces != null && mode != 0)
								if (mode == 1) {
									int[] offsetsX = (grid.vertexX[tileX][tileY]);
									int[] offsetsZ = (grid.vertexZ[tileX][tileY]);
									// Faces come in triples. The loop's own increment plus the two
									// steps in either branch move index by 3, and a triple
									// containing -1 is skipped, as in the counting pass.
									for (int index = 0; index < faces.length; index++) {
										if (faces[index] != -1
												&& faces[index + 1] != -1
												&& faces[index + 2] != -1) {
											addVertex(tileX, offsetsX[index],
													tileY,
													offsetsZ[index],
													col, row,
													true);
											addVertex(tileX,
													offsetsX[index + 1],
													tileY,
													offsetsZ[index + 1],
													col, row,
													true);
											addVertex(tileX,
													offsetsX[index + 2],
													tileY,
													offsetsZ[index + 2],
													col, row,
													true);
											index++;
											index++;
										} else
											index += 2;
									}
								} else if (mode == 3) {
									addVertex(tileX, 0, tileY, 0,
											col, row, true);
									addVertex(tileX, grid.tileSize, tileY,
											0, col, row, true);
									addVertex(tileX, 0, tileY,
											grid.tileSize, col,
											row, true);
								} else if (mode == 2) {
									addVertex(tileX, grid.tileSize, tileY,
											0, col, row, true);
									addVertex(tileX, grid.tileSize, tileY,
											grid.tileSize, col,
											row, true);
									addVertex(tileX, 0, tileY, 0, col,
											row, true);
								} else if (mode == 5) {
									addVertex(tileX, grid.tileSize, tileY,
											grid.tileSize, col,
											row, true);
									addVertex(tileX, 0, tileY,
											grid.tileSize, col,
											row, true);
									addVertex(tileX, grid.tileSize, tileY,
											0, col, row, true);
								} else if (mode == 4) {
									addVertex(tileX, 0, tileY,
											grid.tileSize, col,
											row, true);
									addVertex(tileX, 0, tileY, 0, col,
											row, true);
									addVertex(tileX, grid.tileSize, tileY,
											grid.tileSize, col,
											row, true);
								}
						}
						col++;
						modeIndex++;
					}
				} else
					modeIndex += this.maxTileX - this.minTileX + 1;
				// row advances for every window row, so it stays equal to tileY minus minTileY,
				// the row used by the normal grids.
				row++;
			}
			// Uploads the indices and the vertex records, which have a 16-byte stride. Positions
			// are 3 components at offset 0, and colors are 4 components at offset 12.
			this.vertexArray = this.renderer.createIndexBuffer(
					this.indexBuffer.data, -75,
					this.indexBuffer.position, false, 5123);
			this.vertexData = this.renderer.createVertexBuffer(
					this.vertexBuffer.data, false, 16, (byte) -112,
					this.vertexBuffer.position);
			this.positionAttribute = (new VertexAttribute(
					this.vertexData, 5126, 3, 0));
			this.colorAttribute = (new VertexAttribute(
					this.vertexData, 5121, 4, 12));
		} else {
			// With nothing to draw, the handles are null, which makes applyMask return at once.
			this.colorAttribute = null;
			this.vertexData = null;
			this.vertexArray = null;
			this.positionAttribute = null;
		}
		// Once uploaded, the normals, the buffers and the share table are dropped, so addVertex
		// cannot run after construction.
		this.normalsZ = null;
		this.normalsY = null;
		this.normalsX = null;
		this.vertexBuffer = null;
		this.indexBuffer = null;
		this.vertexMap = null;
	}
}
