/**
 * A ground tile of any shape with HSL colours: its vertices relative to the tile and their
 * lightness, and its faces as vertex index triples with a colour (-1 not drawn), a texture (-1
 * none) and a minimap colour (-1 the face colour).
 */
final class TileShape {
	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int[] vertexColours;
	int faceCount;
	/**
	 * Vertex indexes are shorts, so a face can name vertices only up to 32767.
	 */
	short[] faceA;
	short[] faceB;
	short[] faceC;
	int[] faceColours;
	int[] faceMinimapColours;
	short[] faceTextures;
}
