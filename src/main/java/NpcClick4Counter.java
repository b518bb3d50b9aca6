/**
 * Counts the fourth NPC options chosen from the menu.
 */
final class NpcClick4Counter {
	static int npcClick4Count;
}
