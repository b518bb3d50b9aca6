/**
 * The NPCs in the scene, as NpcNodes keyed by the NPC's global index.
 */
final class NpcTable {
	static HashTable npcs = new HashTable(64);
}
