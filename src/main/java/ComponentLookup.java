/**
 * The component slot nodes by slot and component id, created on first use.
 */
class ComponentLookup {
	static HashTable componentNodes = new HashTable(64);

	static final ComponentNode getComponent(int slot, int componentId, int check) {
		// The slot goes in the high 32 bits and the id in the low; the mask stops a negative id
		// from filling the high bits. Slot 1 with id 5 gives 0x100000005.
		long key = ((long) slot << 32) | (componentId & 0xffffffffL);
		ComponentNode node = (ComponentNode) componentNodes.get(-17305, key);
		if (node == null) {
			node = new ComponentNode(slot, componentId);
			componentNodes.put(key, 1, node);
		}
		return node;
	}
}
