/**
 * Holds model data as parallel arrays and counts with no logic of its own. Callers fill and read
 * the fields directly.
 */
final class ModelData2 {
	short[] vertexX;
	short[] vertexY;
	short faceCount;
	short[] vertexZ;
	int[] colors;
	short[] textureU;
	short[] textureV;
	short[] faceA;
	short[] faceB;
	short[] faceC;
	short textureCount;
	int[] alphas;
	short[] skinIds;

	public ModelData2() {}
}
