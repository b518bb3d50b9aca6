/**
 * A pending change for an id (kept in NodeFactory's table): whether it is active and its two
 * values.
 */
final class PendingChangeNode extends CacheNode {
	boolean active;
	int valueA;
	int valueB;

	/**
	 * Only the flag changes; valueA and valueB keep their values.
	 */
	final void setActive(boolean active) {
		this.active = active;
	}

	PendingChangeNode() {
	}
}
