/**
 * Updates an NPC that is about to be drawn.
 */
final class NpcUpdater {
	/**
	 * Called for an NPC when its level may differ from the local player's (otherLevel); the NPCs
	 * here carry nothing that depends on it.
	 */
	static final void refresh(boolean otherLevel, NPC npc, boolean check) {
	}
}
