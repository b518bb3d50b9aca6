final class SpriteEffect {
	private static SpriteNode head;
	static int obtainCount;

	/**
	 * The node for this type and key, created and remembered on first use.
	 */
	static final SpriteNode obtainSprite(int type, int key, int check) {
		obtainCount++;
		// A linear search from the newest node. Nodes are never removed, so the list only grows.
		for (SpriteNode node = head; node != null; node = node.nextNode) {
			if (node.type == type && node.key == key)
				return node;
		}
		SpriteNode node = new SpriteNode(type, key);
		node.nextNode = head;
		head = node;
		return node;
	}
}
