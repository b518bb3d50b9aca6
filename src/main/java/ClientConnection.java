/**
 * Holder of the number of local NPCs in the NPC index list.
 */
class ClientConnection {
	/**
	 * Number of valid entries at the front of the NPC index list.
	 */
	static int npcCount;
}
