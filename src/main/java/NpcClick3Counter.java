/**
 * Counts the third NPC options chosen from the menu.
 */
final class NpcClick3Counter {
	static int npcClick3Count;
}
