/**
 * A flag node kept by type and key; applyFlag sets one of its flag bits.
 */
final class EntityNode extends CacheNode {
	int type;
	int key;
	int flags;

	EntityNode(int type, int key) {
		this.type = type;
		this.key = key;
	}

	/**
	 * Sets flag bit (value & 31).
	 */
	final void applyFlag(int value) {
		// Only the low five bits count, so 33 sets the same bit as 1.
		flags |= 1 << (value & 31);
	}
}
