/**
 * A CacheNode that also sits in a second doubly-linked chain (an EffectState queue), with its own
 * long counter. The hash-table link and key stay in CacheNode.
 */
class CacheableNode extends CacheNode {
	CacheableNode nextCacheable;
	CacheableNode previousCacheable;
	/**
	 * Used by CacheableHashTable as the key it hashes and matches on.
	 */
	long age;

	/**
	 * Takes the node out of its queue. A node with no previousCacheable is not queued and is left
	 * as it is.
	 */
	final void unlinkSecondary(byte check) {
		if(previousCacheable != null) {
			previousCacheable.nextCacheable = nextCacheable;
			nextCacheable.previousCacheable = previousCacheable;
			// Cleared so a second call does nothing and insertNode sees the node as unlinked.
			nextCacheable = null;
			previousCacheable = null;
		}
	}

	CacheableNode() {
	}
}
