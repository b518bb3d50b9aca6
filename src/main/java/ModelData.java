/**
 * A model mesh as decoded from a models archive file: vertex positions, triangles and their
 * colours. Part meshes can be rotated, moved and merged into one before a toolkit builds a
 * drawable model from it.
 *
 * File layout (big-endian): byte version; ushort vertex count; ushort face count; per vertex
 * three signed shorts x, y, z; per face three ushort vertex indices; per face a ushort colour;
 * where the file goes on, a byte count of particle emitters (boneSegments), each its emitter type
 * and the face whose triangle it emits from (ushorts); then, where it goes on further, per vertex
 * a label byte.
 * Versions below 13 use a quarter of the current unit and are scaled up by upgradeFormat.
 *
 * The statics are scene and particle limits: the lowest tile row in the view of the
 * scene, and the number of particles allowed at each particle detail level.
 */
final class ModelData {
	/**
	 * Static: one value for the scene, not one per mesh.
	 */
	static int minZ;
	/**
	 * One limit per detail level, each double the one before.
	 */
	static int[] particleLimits = { 256, 512, 1024 };

	int version = 13;
	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	// Every vertex of this layout is used by a face.
	int usedVertexCount;
	int faceCount;
	short[] faceVertexA;
	short[] faceVertexB;
	short[] faceVertexC;
	short[] faceColours;
	// The part of the model each vertex belongs to, which animation frames move (null without).
	int[] vertexLabels;
	// What the native toolkit's models take besides, which the file layout does not hold: they
	// stay empty.
	short[] vertexFlags;
	byte[] faceTypes;
	byte[] facePriorities;
	byte[] faceAlphas;
	byte[] faceTextureSpaces;
	short[] faceMaterials;
	int[] faceLabels;
	byte modelPriority;
	short[] faceTints;
	int textureSpaceCount;
	byte[] textureSpaceTypes;
	short[] textureSpaceP;
	short[] textureSpaceM;
	short[] textureSpaceN;
	int[] textureScaleX;
	int[] textureScaleY;
	int[] textureScaleZ;
	byte[] textureRotations;
	byte[] textureDirections;
	int[] textureSpeeds;
	int[] textureTranslationU;
	int[] textureTranslationV;
	BoneSegment[] boneSegments;
	BoneGroup[] boneGroups;
	ClickState[] clickStates;

	ModelData(byte[] data) {
		Packet stream = new Packet(data);
		// Only stored here; older versions are scaled by upgradeFormat, not by this constructor.
		version = stream.readUByte(-92);
		vertexCount = stream.readUShort((byte) -65);
		usedVertexCount = vertexCount;
		faceCount = stream.readUShort((byte) -65);
		vertexX = new int[vertexCount];
		vertexY = new int[vertexCount];
		vertexZ = new int[vertexCount];
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			// Read unsigned, then cast to short, which sign-extends: 0xFFFF becomes -1, so
			// coordinates run from -32768 to 32767.
			vertexX[vertex] = (short) stream.readUShort((byte) -65);
			vertexY[vertex] = (short) stream.readUShort((byte) -65);
			vertexZ[vertex] = (short) stream.readUShort((byte) -65);
		}
		faceVertexA = new short[faceCount];
		faceVertexB = new short[faceCount];
		faceVertexC = new short[faceCount];
		for (int face = 0; face < faceCount; face++) {
			// Kept as shorts; readers mask with 0xffff, so indices up to 65535 stay positive.
			faceVertexA[face] = (short) stream.readUShort((byte) -65);
			faceVertexB[face] = (short) stream.readUShort((byte) -65);
			faceVertexC[face] = (short) stream.readUShort((byte) -65);
		}
		faceColours = new short[faceCount];
		for (int face = 0; face < faceCount; face++)
			faceColours[face] = (short) stream.readUShort((byte) -65);
		// A file that ends after the colours has no emitters, and boneSegments stays null.
		if (stream.position < data.length) {
			boneSegments = new BoneSegment[stream.readUByte(-92)];
			for (int index = 0; index < boneSegments.length; index++) {
				// The first ushort is the emitter type, the second the face it emits from.
				BoneSegment segment = new BoneSegment(stream.readUShort((byte) -65));
				int face = stream.readUShort((byte) -65);
				// The face is resolved to its three vertices now; a face id of faceCount or more
				// throws ArrayIndexOutOfBoundsException.
				segment.vertexA = faceVertexA[face] & 0xffff;
				segment.vertexB = faceVertexB[face] & 0xffff;
				segment.vertexC = faceVertexC[face] & 0xffff;
				boneSegments[index] = segment;
			}
		}
		// Labels are optional as well; without them vertexLabels stays null.
		if (stream.position < data.length) {
			vertexLabels = new int[vertexCount];
			for (int vertex = 0; vertex < vertexCount; vertex++)
				vertexLabels[vertex] = stream.readUByte(-92);
		}
	}

	/**
	 * Merges the first count parts into one mesh; null parts are skipped. Each part's faces are
	 * moved past the vertices of the parts before it.
	 */
	ModelData(ModelData[] parts, int count) {
		// If any part has labels, the whole merged mesh gets a label array, and parts without
		// labels leave their slots at 0.
		boolean labelled = false;
		for (int part = 0; part < count; part++) {
			if (parts[part] != null) {
				vertexCount += parts[part].vertexCount;
				usedVertexCount += parts[part].vertexCount;
				faceCount += parts[part].faceCount;
				labelled |= parts[part].vertexLabels != null;
			}
		}
		if (labelled)
			vertexLabels = new int[vertexCount];
		vertexX = new int[vertexCount];
		vertexY = new int[vertexCount];
		vertexZ = new int[vertexCount];
		faceVertexA = new short[faceCount];
		faceVertexB = new short[faceCount];
		faceVertexC = new short[faceCount];
		faceColours = new short[faceCount];
		int vertexBase = 0;
		int faceBase = 0;
		for (int index = 0; index < count; index++) {
			ModelData part = parts[index];
			if (part == null)
				continue;
			// Copies only vertexCount entries, so a part's arrays must hold at least that many.
			System.arraycopy(part.vertexX, 0, vertexX, vertexBase, part.vertexCount);
			System.arraycopy(part.vertexY, 0, vertexY, vertexBase, part.vertexCount);
			System.arraycopy(part.vertexZ, 0, vertexZ, vertexBase, part.vertexCount);
			if (part.vertexLabels != null)
				System.arraycopy(part.vertexLabels, 0, vertexLabels, vertexBase, part.vertexCount);
			for (int face = 0; face < part.faceCount; face++) {
				// Example: after a first part of 10 vertices, a second part's face on vertex 3
				// points at 13. Sums above 65535 wrap when cast to short.
				faceVertexA[faceBase + face] = (short) ((part.faceVertexA[face] & 0xffff) + vertexBase);
				faceVertexB[faceBase + face] = (short) ((part.faceVertexB[face] & 0xffff) + vertexBase);
				faceVertexC[faceBase + face] = (short) ((part.faceVertexC[face] & 0xffff) + vertexBase);
				faceColours[faceBase + face] = part.faceColours[face];
			}
			vertexBase += part.vertexCount;
			faceBase += part.faceCount;
		}
	}

	/**
	 * Rotates every vertex about the origin, first about z, then x, then y. Angles are in
	 * 16384ths of a turn, as TrigTables holds them.
	 */
	final void rotate(byte check, int rotationY, int rotationZ, int rotationX) {
		// Masking wraps any angle into 0 to 16383, so negative angles work: -1 becomes 16383.
		int sinZ = TrigTables.sine[rotationZ & 0x3fff];
		int cosZ = TrigTables.cosine[rotationZ & 0x3fff];
		int sinX = TrigTables.sine[rotationX & 0x3fff];
		int cosX = TrigTables.cosine[rotationX & 0x3fff];
		int sinY = TrigTables.sine[rotationY & 0x3fff];
		int cosY = TrigTables.cosine[rotationY & 0x3fff];
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int x = vertexX[vertex];
			int y = vertexY[vertex];
			int z = vertexZ[vertex];
			// The tables are scaled by 16384, so each product is shifted right by 14. rotated
			// holds the new x so the old x is still there for y. Example: (100, 0, 0) turned a
			// quarter turn (4096) about z becomes (0, 100, 0).
			int rotated = x * cosZ - y * sinZ >> 14;
			y = x * sinZ + y * cosZ >> 14;
			x = rotated;
			rotated = y * cosX - z * sinX >> 14;
			z = y * sinX + z * cosX >> 14;
			y = rotated;
			// About y the sine terms take the opposite signs from the z and x steps. Swapping the
			// order of the three steps changes the result.
			rotated = x * cosY + z * sinY >> 14;
			z = z * cosY - x * sinY >> 14;
			x = rotated;
			vertexX[vertex] = x;
			vertexY[vertex] = y;
			vertexZ[vertex] = z;
		}
	}

	/**
	 * The parameters come in the order y, z, x; every vertex moves by the same offsets.
	 */
	final void translate(byte check, int offsetY, int offsetZ, int offsetX) {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			vertexX[vertex] += offsetX;
			vertexY[vertex] += offsetY;
			vertexZ[vertex] += offsetZ;
		}
	}

	/**
	 * Brings a mesh of an older version to the current unit: every coordinate is shifted left by
	 * shift, and the version becomes 13.
	 */
	final void upgradeFormat(byte check, int shift) {
		// A shift of 2 multiplies by 4, the factor between the quarter unit and the current one.
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			vertexX[vertex] <<= shift;
			vertexY[vertex] <<= shift;
			vertexZ[vertex] <<= shift;
		}
		// Marks the mesh as current; the loop itself shifts whatever version the mesh had.
		version = 13;
	}
}
