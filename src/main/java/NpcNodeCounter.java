/**
 * Number of NPC nodes added to the spawned-node array.
 */
final class NpcNodeCounter {
	static int npcNodeCount;
}
