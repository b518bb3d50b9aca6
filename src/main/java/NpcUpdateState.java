/**
 * Number of NPC indexes queued by the current NPC update packet.
 */
final class NpcUpdateState {
	/**
	 * Zero until a packet queues indexes; it is a count, not an index.
	 */
	static int pendingNpcCount;
}
