/**
 * The ground of a scene as a hardware toolkit draws it: width x length tiles of unitSize world
 * units (1 << unitShift), each tile with the vertex indices of its triangles.
 */
class GroundMesh {
	int width;
	int length;
	int unitSize;
	int unitShift;
	short[][] tileIndices;
}
