/**
 * Puts the ground shadow node of a loc model on the tiles of a level and takes it off.
 */
final class ModelUtils {
	/**
	 * How a multi-tile loc of the given shape and rotation gathers its light
	 * (SceneEntity.orientation): a diagonal one (shapes 9 and 11) from its tile and two neighbours
	 * along the diagonal its rotation gives, 1 for rotations 0 and 2, 2 for 1 and 3; any other over
	 * all the tiles it covers (0).
	 */
	static final byte computeFlags(int rotation, int check, int shape) {
		// Example: shape 9 with rotation 3 gives 1 + 1 = 2, and rotation 2 gives 1. Only the low
		// bit of rotation counts, so 4 acts as 0. check is not read.
		if (shape != 9 && shape != 11)
			return 0;
		return (byte) (1 + (rotation & 1));
	}

	/**
	 * Puts node on the ground of tile x, z of plane. The terrains here draw no loc shadows
	 * (RtTerrain's shadow hooks do nothing), so nothing keeps the node.
	 */
	static final void addNode(CacheNode node, int plane, int x, int z, boolean[][] visible) {
	}

	/**
	 * Takes node off the ground of tile x, z of plane; see addNode.
	 */
	static final void removeNode(CacheNode node, int plane, int x, int z, boolean[][] visible) {
	}
}
