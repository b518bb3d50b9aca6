/**
 * A component slot node kept by slot and component id, triggered from script and packet code.
 */
final class ComponentNode extends CacheNode {
	int slot;
	int componentId;
	int triggerCount;

	ComponentNode(int slot, int componentId) {
		this.slot = slot;
		this.componentId = componentId;
	}

	final void trigger(int check) {
		// Each trigger adds one, and nothing in this class resets the count.
		triggerCount++;
	}
}
