/**
 * Puts the ground shadow node of a loc model on the tiles of a level and takes it off.
 */
final class ModelUtils {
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
