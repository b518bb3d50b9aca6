/**
 * The number of visibility flags in use this frame; renderFrame snapshots and clears that many.
 */
class PriorityState {
	/**
	 * Only the first lastPriority flags are snapshotted and cleared each frame.
	 */
	static int lastPriority;
}
