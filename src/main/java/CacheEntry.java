/**
 * An ObjectCache entry: its key, the size it counts for, and its value held either strongly or
 * through a reference the collector may clear.
 */
abstract class CacheEntry extends CacheableNode {
	CacheKey key;
	// Stored by CameraTransform.storeState.
	static int stateValue;
	/**
	 * What this entry counts for in its cache, fixed when the entry is made.
	 */
	int size;

	/**
	 * For a soft entry, the collector may already have cleared the value.
	 */
	abstract Object getValue(int check);

	abstract boolean isSoft(int check);

	/**
	 * Key and size are set once here; subclasses choose how the value is held.
	 */
	CacheEntry(CacheKey key, int size) {
		this.key = key;
		this.size = size;
	}
}
