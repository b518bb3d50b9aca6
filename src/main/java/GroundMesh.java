/**
 * The ground of a scene as a hardware toolkit draws it: width x length tiles of unitSize world
 * units (1 << unitShift), each tile with the vertex indices of its triangles; the toolkit, the
 * flags its layers are drawn with (bits 0 to 2 blended, bit 3 fogged) and its vertex layout.
 */
class GroundMesh {
	OpenGlToolkit toolkit;
	int flags;
	RefreshCounter vertexStreams;
	int width;
	int length;
	/**
	 * unitSize must equal 1 << unitShift so that shifts and multiplies agree, for example 512 with
	 * 9.
	 */
	int unitSize;
	int unitShift;
	short[][] tileIndices;
}
