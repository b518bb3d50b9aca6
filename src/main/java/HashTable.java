/**
 * A hash table of CacheNodes by their long key (CacheNode.value). Each of the size buckets is a
 * circular doubly-linked list around a sentinel node (nodes[i]); size must be a power of two.
 * Several nodes may share a key: get returns the first, nextInBucket the following ones.
 */
final class HashTable {
	int size;
	CacheNode[] nodes;
	private CacheNode searchNode;
	private long searchKey;
	private CacheNode iterNode;
	private int iterIndex = 0;

	HashTable(int size) {
		this.size = size;
		nodes = new CacheNode[size];
		for (int i = 0; i < size; i++) {
			CacheNode sentinel = nodes[i] = new CacheNode();
			sentinel.next = sentinel;
			sentinel.previous = sentinel;
		}
	}

	/**
	 * The first node with the key, or null.
	 */
	final CacheNode get(int check, long key) {
		searchKey = key;
		// Masking by size - 1 only works as a modulo for powers of two; with size 8, key 13 goes
		// to bucket 5, and negative keys still land in range.
		CacheNode sentinel = nodes[(int) (key & (size - 1))];
		for (searchNode = sentinel.next; searchNode != sentinel; searchNode = searchNode.next) {
			if (searchNode.value == key) {
				CacheNode result = searchNode;
				// searchNode moves past the match, so nextInBucket resumes right after it.
				searchNode = searchNode.next;
				return result;
			}
		}
		searchNode = null;
		return null;
	}

	/**
	 * The next node with the key of the last get, or null.
	 */
	final CacheNode nextInBucket(int check) {
		if (searchNode == null)
			return null;
		CacheNode sentinel = nodes[(int) (searchKey & (size - 1))];
		// The walk continues to the same sentinel, skipping other keys that share the bucket.
		for (; searchNode != sentinel; searchNode = searchNode.next) {
			if (searchNode.value == searchKey) {
				CacheNode result = searchNode;
				searchNode = searchNode.next;
				return result;
			}
		}
		searchNode = null;
		return null;
	}

	/**
	 * Adds node under key, at the end of its bucket; a node already in a list is taken out first.
	 */
	final void put(long key, int check, CacheNode node) {
		// A fresh node has previous null and is linked in directly, without unlink.
		if (node.previous != null)
			node.unlink(1);
		CacheNode sentinel = nodes[(int) (key & (size - 1))];
		// The node's own links are set before its neighbours point at it, so the sentinel's old
		// tail is read before it changes.
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		node.value = key;
	}

	/**
	 * The first node of the walk over all buckets, or null for an empty table.
	 */
	final CacheNode first(boolean check) {
		iterIndex = 0;
		return next(0);
	}

	/**
	 * The next node of the walk started by first, or null at the end.
	 */
	final CacheNode next(int check) {
		// iterNode reaching the previous bucket's sentinel means that bucket is exhausted, so the
		// scan moves to the next one.
		if (iterIndex > 0 && iterNode != nodes[iterIndex - 1]) {
			CacheNode result = iterNode;
			iterNode = result.next;
			return result;
		}
		while (iterIndex < size) {
			CacheNode node = nodes[iterIndex++].next;
			if (node != nodes[iterIndex - 1]) {
				iterNode = node.next;
				return node;
			}
		}
		return null;
	}

	/**
	 * Takes every node out of the table.
	 */
	final void clear(int check) {
		for (int i = 0; i < size; i++) {
			CacheNode sentinel = nodes[i];
			for (;;) {
				CacheNode node = sentinel.next;
				if (node == sentinel)
					break;
				// Each unlink moves sentinel.next on, so the loop ends once the bucket is empty.
				node.unlink(1);
			}
		}
		// With searchNode null, nextInBucket returns null until the next get.
		searchNode = null;
		iterNode = null;
	}

	final int capacity(int check) {
		return size;
	}

	/**
	 * The number of nodes in the table.
	 */
	final int allocateSlot(int check) {
		// Every bucket is walked, so the cost grows with size as well as with the node count.
		int count = 0;
		for (int i = 0; i < size; i++) {
			CacheNode sentinel = nodes[i];
			for (CacheNode node = sentinel.next; node != sentinel; node = node.next)
				count++;
		}
		return count;
	}

	/**
	 * Copies the nodes of the table, bucket by bucket, into out; returns how many were copied.
	 */
	final int flush(byte check, CacheNode[] out) {
		int count = 0;
		for (int i = 0; i < size; i++) {
			CacheNode sentinel = nodes[i];
			for (CacheNode node = sentinel.next; node != sentinel; node = node.next)
				out[count++] = node;
		}
		return count;
	}

	/**
	 * Puts the wall, and the second piece of a corner wall (or null), on the scene tile.
	 */
	static final void addWall(int level, int x, int z, WallEntity wall, WallEntity secondWall) {
		ViewportOffset tile = SpawnManager.getOrLoadTile(level, x, z);
		// Nothing is placed when the tile cannot be obtained.
		if (tile == null)
			return;
		tile.wall = wall;
		tile.secondaryWall = secondWall;
	}
}
