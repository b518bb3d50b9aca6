/**
 * Turns a location's position inside an 8 by 8 chunk when the chunk is copied at a rotation.
 */
final class LocRotation {
	/**
	 * The new x of a location at localX, localZ with footprint sizeX by sizeZ. An odd location
	 * rotation swaps the footprint first. The z counterpart is SceneTileRenderer.rotateCoordinate.
	 */
	static final int rotateX(int locRotation, int sizeZ, int check, int rotation, int localZ, int sizeX, int localX) {
		// Only the low two bits count, so a rotation of 5 acts as 1.
		rotation &= 3;
		if ((locRotation & 1) == 1) {
			int swap = sizeX;
			sizeX = sizeZ;
			sizeZ = swap;
		}
		if (rotation == 0)
			return localX;
		if (rotation == 1)
			return localZ;
		// Mirrors within the 8-tile chunk, counting the footprint: localX 2 with sizeX 3 gives 7 -
		// 2 - 2 = 3.
		if (rotation == 2)
			return 7 - localX - (sizeX - 1);
		return 7 - localZ - (sizeZ - 1);
	}
}
