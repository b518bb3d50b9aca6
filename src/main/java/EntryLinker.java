/**
 * Links a cache entry into a queue right after another entry, through their second link pair.
 */
class EntryLinker {
	static final void linkAfter(int check, CacheableNode node, CacheableNode existing) {
		// A node still linked elsewhere is unlinked first, or its old neighbours would keep
		// pointing at it.
		if (node.previousCacheable != null)
			node.unlinkSecondary((byte) 0);
		node.previousCacheable = existing;
		node.nextCacheable = existing.nextCacheable;
		node.previousCacheable.nextCacheable = node;
		node.nextCacheable.previousCacheable = node;
	}
}
