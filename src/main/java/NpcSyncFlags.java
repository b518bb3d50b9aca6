/**
 * The slot the NPC table handed out when it was last reallocated after an NPC update.
 */
final class NpcSyncFlags {
	static int lastSlot;
}
