/**
 * Hash table node wrapping an NPC, keyed by the NPC's global index.
 */
final class NpcNode extends CacheNode {
	NPC npc;

	NpcNode(NPC npc) {
		this.npc = npc;
	}
}
