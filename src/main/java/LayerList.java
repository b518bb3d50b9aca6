/**
 * Circular doubly linked list of CacheNode with a sentinel head. Nodes are taken from the front
 * and added at the back, so the front holds the oldest node; adding a node that is already listed
 * moves it to the back, which makes the list usable as a least-recently-used order. addFirst
 * adds a node at the front instead (the menu's entries, MenuList.addEntry).
 */
class LayerList {
	/**
	 * The sentinel holds no data; an empty list has head linked to itself both ways.
	 */
	CacheNode head = new CacheNode();
	private CacheNode cursor;
	static int currentLayer;
	// Stored by CameraTransform.storeState.
	static int visibleLevel;
	// Set when the window is laid out anew, so that the whole canvas is drawn again.
	static boolean fullRedraw;

	LayerList() {
		head.next = head;
		head.previous = head;
	}

	/**
	 * Links node at the back. A node that is already in a list is unlinked from it first.
	 */
	final void addLast(CacheNode node, byte check) {
		// Unlinking first is what moves a listed node to the back rather than leaving stale links
		// in its old list.
		if (node.previous != null)
			node.unlink(1);
		// The node's links are taken from head before the neighbours are pointed at the node;
		// reversing the order loses the old tail.
		node.previous = head.previous;
		node.next = head;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Links node at the front. A node that is already in a list is unlinked from it first.
	 */
	final void addFirst(CacheNode node) {
		if (node.previous != null)
			node.unlink(1);
		node.previous = head;
		node.next = head.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * The front node, left in the list, or null when the list is empty.
	 */
	final CacheNode peek(byte check) {
		CacheNode node = head.next;
		if (node == head)
			return null;
		return node;
	}

	/**
	 * Unlinks and returns the front node, or null when the list is empty.
	 */
	final CacheNode removeFirst(int check) {
		CacheNode node = head.next;
		if (node == head)
			return null;
		node.unlink(1);
		return node;
	}

	/**
	 * Starts a walk at the front node, or returns null when the list is empty. The successor is
	 * saved first, so the caller may unlink the node it gets.
	 */
	final CacheNode first(byte check) {
		CacheNode node = head.next;
		if (node == head) {
			cursor = null;
			return null;
		}
		// The successor is saved before returning, so unlinking the returned node does not end the
		// walk.
		cursor = node.next;
		return node;
	}

	/**
	 * Continues a walk started by first; null once the walk is back at the head.
	 */
	final CacheNode next(int check) {
		CacheNode node = cursor;
		// A null cursor means no walk was started or it already ended.
		if (node == null || node == head) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	final boolean isEmpty(byte check) {
		return head.next == head;
	}

	final void clear(byte check) {
		while (true) {
			CacheNode node = head.next;
			if (node == head)
				break;
			// Each node is fully unlinked, so it may be added to another list afterwards.
			node.unlink(1);
		}
	}

	/**
	 * The group part of a packed file id: the bits above the low ten.
	 */
	static final int toHighValue(int check, int value) {
		// Unsigned shift, so a negative packed id gives a large positive group. 5123 (0x1403)
		// gives group 5.
		return value >>> 10;
	}
}
