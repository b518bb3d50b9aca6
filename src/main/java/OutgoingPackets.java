/**
 * Remembers the interface component that a menu option marked as the target of the next
 * component action.
 */
final class OutgoingPackets {
	static int markedInterface = -1;
	static int markedSlot = -1;
	static int markedMode;

	/**
	 * Each call replaces the previous mark; the -1 defaults mean none is marked.
	 */
	static final void markComponent(int interfaceId, int mode, int slot) {
		markedInterface = interfaceId;
		markedMode = mode;
		markedSlot = slot;
	}
}
