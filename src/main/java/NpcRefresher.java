/**
 * Drops the positional sound emitter of an NPC that leaves the scene.
 */
final class NpcRefresher {
	/**
	 * Unlinks the NPC's entry from the queue of NPC sound emitters, if it has one.
	 */
	static final void refreshNpc(NPC npc, byte check) {
		for (EntityAttachment spawn = (EntityAttachment) EntityAttachment.layers.first((byte) -25); spawn != null; spawn = (EntityAttachment) EntityAttachment.layers.next(0)) {
			if (spawn.npc == npc) {
				// Only the first match is unlinked; the walk stops there.
				spawn.unlink(1);
				break;
			}
		}
	}
}
