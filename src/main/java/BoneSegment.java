/**
 * A particle emitter attached to a model triangle: the triangle's vertices (vertexA..vertexC),
 * its three corners (x0..z2) as the model last placed them, the emitter type, and the segment it
 * was copied from.
 */
final class BoneSegment {
	int vertexA;
	int vertexB;
	int vertexC;
	int x0;
	int y0;
	int z0;
	int x1;
	int y1;
	int z1;
	int x2;
	int y2;
	int z2;
	int typeId;
	BoneSegment baseSegment;

	final ColorEffect getEmitterType(int check) {
		// Looked up on every call; nothing is kept on the segment.
		return CacheTrimmer.lookupEmitterType(typeId, (byte) 117);
	}

	BoneSegment(int typeId) {
		this.typeId = typeId;
	}
}
