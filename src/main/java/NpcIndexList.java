/**
 * Global indices of the NPCs in the local list, in update order. Up to 1023 NPCs are local.
 */
final class NpcIndexList {
	static int[] npcIndices = new int[1024];
}
