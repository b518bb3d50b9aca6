/**
 * An entry a cache loader hands out, and the NPC spawn file of each region of the scene.
 */
class MapFileData {
	/**
	 * Holds one spawn file for each region of the scene.
	 */
	static byte[][] npcSpawns;
}
