/**
 * The pending changes of ids, by change type and id.
 */
final class NodeFactory {
	static HashTable changes = new HashTable(16);

	/**
	 * The pending change of the given type for id: the one already in the table, or a new one put
	 * there.
	 */
	static final PendingChangeNode create(int type, int id, int check) {
		// The type takes the high 32 bits and id the low 32. The mask stops a negative id's sign
		// bits from overwriting the type: type 2 and id 5 give 0x0000000200000005.
		long key = (long) type << 32 | id & 0xffffffffL;
		PendingChangeNode node = (PendingChangeNode) changes.get(-17305, key);
		// Created on first request, so later calls with the same type and id get this same node.
		if (node == null) {
			node = new PendingChangeNode();
			changes.put(key, 1, node);
		}
		return node;
	}
}
