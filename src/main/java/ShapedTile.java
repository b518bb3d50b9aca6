/**
 * A ground tile of any shape: its vertices relative to the tile, each face three consecutive
 * vertices, with RGB vertex colours, how far each vertex sinks into the fog, and per face a
 * texture (-1 none) and a colour blended over it (0 none).
 */
final class ShapedTile {
	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int[] vertexColours;
	int[] vertexDepthOffsets;
	int faceCount;
	short[] faceTextures;
	int[] faceBlendColours;
}
