/**
 * Holds a shared array of 2048 npc index slots, all zero at first.
 */
class SceneData {
	static int[] npcIndexes = new int[2048];
}
