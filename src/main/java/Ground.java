/**
 * The GL toolkit's terrain of one level: width by length tiles, each with its faces (vertex index
 * triples into the tile's vertexX and vertexZ offsets, -1 where a face is not drawn), and the
 * vertex attributes and face indices its ground meshes (TerrainMesh, TerrainLightMesh) draw.
 */
abstract class Ground extends RtTerrain {
	OpenGlToolkit renderer;
	int width;
	int length;
	int[][][] tileFaces;
	int[][][] vertexX;
	int[][][] vertexZ;
	// The triangles of each face slot (width by length of them) as 16-bit vertex indices, and
	// the flags (bits 0 to 2 blended, bit 3 fogged) they are drawn with.
	short[][] faceIndices;
	int renderFlags;
	VertexAttribute positionAttribute;
	VertexAttribute texCoordAttribute;
	VertexAttribute colourAttribute;

	/**
	 * Only the toolkit and the dimensions are kept; the tile arrays and vertex attributes stay
	 * null until assigned.
	 */
	Ground(OpenGlToolkit renderer, int level, int width, int length, int tileSize) {
		// Level and tileSize go to RtTerrain, with 0 as the argument between them.
		super(level, 0, tileSize);
		this.renderer = renderer;
		this.width = width;
		this.length = length;
	}
}
