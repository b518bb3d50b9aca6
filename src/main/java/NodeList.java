/**
 * Circular doubly linked list of CacheNode with a sentinel head, walked with a cursor: getHead or
 * getFirst start a walk and getNext continues it. The successor is saved before a node is
 * returned, so the caller may unlink the node it was given.
 */
final class NodeList {
	CacheNode head = new CacheNode();
	private CacheNode cursor;
	static int lastClearMarker;

	NodeList() {
		head.next = head;
		head.previous = head;
	}

	/**
	 * Links node at the back. A node that is already in a list is unlinked from it first.
	 */
	final void addLast(CacheNode node, int check) {
		if (node.previous != null)
			node.unlink(1);
		node.previous = head.previous;
		node.next = head;
		node.previous.next = node;
		node.next.previous = node;
	}

	final CacheNode getHead(byte check) {
		return getFirst(check);
	}

	final CacheNode getFirst(byte check) {
		CacheNode node = head.next;
		if (node == head) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	final CacheNode getNext(int check) {
		CacheNode node = cursor;
		if (node == null || node == head) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	final int count(int check) {
		int count = 0;
		for (CacheNode node = head.next; node != head; node = node.next)
			count++;
		return count;
	}
}
