/**
 * One item of an item set as a window shows it.
 */
class ItemSlot {
	int itemId;
	int stackSize;
	int modelId;
	int equipSlot;
	int colour;
	int zoom;
	int rotation;
	boolean stackable;

	/**
	 * Values are stored as given; stackable is kept apart from stackSize, so a stack of one can
	 * still be stackable.
	 */
	ItemSlot(int itemId, int stackSize, int modelId, int equipSlot, int colour, int zoom, int rotation, boolean stackable) {
		this.itemId = itemId;
		this.stackSize = stackSize;
		this.modelId = modelId;
		this.equipSlot = equipSlot;
		this.colour = colour;
		this.zoom = zoom;
		this.rotation = rotation;
		this.stackable = stackable;
	}

	/**
	 * Called when the caches are reset; item slots are made afresh for each window, so none are
	 * kept.
	 */
	static final void reset() {
	}
}
