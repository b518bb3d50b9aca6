/**
 * Lays out a whole interface in a space of the given size.
 */
final class DrawQueueNode {
	static int queueCount;

	/**
	 * Loads interface group id if it is not loaded yet and lays out its top components (those
	 * hanging from no other component) in a space of width by height. Nothing happens while the
	 * group's files are not here yet.
	 */
	static final void queueDraw(int width, int id, int height, boolean full, boolean guard) {
		// Counted on every call, so it counts requests, not completed layouts.
		queueCount++;
		if (TextureLayer.loadInterfaceGroup(id, -256197904))
			InterfaceRefresher.refreshInterfaceChildren(0, width, full, -1, FriendChatState.interfaceGroups[id], height);
	}
}
