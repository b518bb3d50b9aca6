/**
 * The flag nodes by type and key, created on first use.
 */
class EntityLookup {
	static HashTable flagNodes = new HashTable(16);

	static final EntityNode findEntity(int type, int key, int check) {
		// Masking stops a negative key from touching the type's bits: type 2, key -1 gives
		// 0x2FFFFFFFF.
		long id = ((long) type << 32) | (key & 0xffffffffL);
		EntityNode node = (EntityNode) flagNodes.get(-17305, id);
		if (node == null) {
			node = new EntityNode(type, key);
			flagNodes.put(id, 1, node);
		}
		return node;
	}
}
