/**
 * A queue of cache entries linked through their second link pair, oldest first: entries are
 * added at the tail, the oldest is taken from the head, and first/next walk it in order.
 */
final class EffectState {
	CacheableNode head = new CacheableNode();
	private CacheableNode cursor;

	EffectState() {
		// An empty queue is the head linked to itself, so links are never null.
		head.nextCacheable = head;
		head.previousCacheable = head;
	}

	final void add(int check, CacheableNode node) {
		// A node already queued is moved to the tail, not added twice.
		if (node.previousCacheable != null)
			node.unlinkSecondary((byte) 0);
		// The node's own links are set before its neighbours point at it.
		node.previousCacheable = head.previousCacheable;
		node.nextCacheable = head;
		node.previousCacheable.nextCacheable = node;
		node.nextCacheable.previousCacheable = node;
	}

	final CacheableNode first(int check) {
		CacheableNode node = head.nextCacheable;
		if (node == head) {
			cursor = null;
			return null;
		}
		// The cursor moves ahead first, so the returned node may be removed mid-walk.
		cursor = node.nextCacheable;
		return node;
	}

	final CacheableNode next(int check) {
		CacheableNode node = cursor;
		// Null once the walk ends, or when first has not been called.
		if (node == null || node == head) {
			cursor = null;
			return null;
		}
		cursor = node.nextCacheable;
		return node;
	}

	final CacheableNode removeFirst(int check) {
		CacheableNode node = head.nextCacheable;
		if (node == head)
			return null;
		node.unlinkSecondary((byte) 0);
		return node;
	}

	final void clear(int check) {
		for (;;) {
			CacheableNode node = head.nextCacheable;
			if (node == head)
				break;
			node.unlinkSecondary((byte) 0);
		}
	}

	/**
	 * The number of entries queued.
	 */
	final int size(boolean check) {
		int count = 0;
		// Walks the whole queue, so the cost grows with its length.
		for (CacheableNode node = head.nextCacheable; node != head; node = node.nextCacheable)
			count++;
		return count;
	}
}
