/**
 * Counts the NPC examine options chosen from the menu.
 */
final class NpcExamineCounter {
	static int npcExamineCount;
}
