/**
 * Outgoing packet of one interface component used on another: two component ids as ints and four
 * shorts (16 bytes, written by StreamCodec). Incoming packet that opens the top-level interface:
 * its group id as a short.
 */
class InterfacePackets {
	static OutgoingPacket INTERFACE_ON_INTERFACE = new OutgoingPacket(168, 16);
	static IncomingPacket IF_OPENTOP = new IncomingPacket(4, 2);

	/**
	 * Opens group id as the top-level interface (RefreshCounter.emptyIndex) in place of the one
	 * open, which is unloaded.
	 */
	static final void openTop(int id) {
		// The old top group is unloaded while emptyIndex still names it.
		StateHelper.resetSlot(RefreshCounter.emptyIndex, -18954);
		RefreshCounter.emptyIndex = id;
		// Runs after emptyIndex is set, so the new group is already the open top.
		ClientScript2Runtime.execute(id);
	}
}
