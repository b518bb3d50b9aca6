/**
 * One entry of the scene's per-tile table: tiles pack one-based 16-bit indexes of these entries,
 * and item is the light the entry stands for, collected by ItemCollector.
 */
final class TileLightEntry {
	/**
	 * Stored indexes are one-based, so a tile index of 1 names the first entry and 0 names none.
	 */
	Light item;
	// One of the modes StatusOverlay.getTaggedValues lists; the code names no value for it.
	static TaggedValue archiveTag;

	/**
	 * Called after a toolkit switch; the entries keep their items.
	 */
	static final void reset(int check) {
	}

	TileLightEntry(Light item) {
		this.item = item;
	}
}
