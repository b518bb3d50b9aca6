/**
 * Holder of the component waiting for a redraw, with the per-tile refresh run after a region
 * load and the model id of a player's spawn entry.
 */
class ClientStream {
	static RtInterface pendingComponent;

	/**
	 * Model id for a player's spawn entry. Players carry no model of their own here, so -1.
	 */
	static final int getModelId(int dummy, PlayerEntity player) {
		// Always -1, whatever the player; both arguments are ignored.
		return -1;
	}

	/**
	 * Refreshes what lies on one tile after a region load: its ground item pile. No ground item
	 * stack is kept here, so nothing is rebuilt.
	 */
	static final void updateTile(int z, int x, byte dummy, int plane) {
	}
}
