/**
 * A node of a NodeDeque: links to the previous and next node of a circular list.
 */
class LinkedNode {
	LinkedNode previous;
	LinkedNode next;

	/**
	 * A node with no previous is not linked and is left as it is.
	 */
	final void unlink(int check) {
		// Both links are cleared, so unlinking twice does nothing.
		if (previous != null) {
			previous.next = next;
			next.previous = previous;
			next = null;
			previous = null;
		}
	}
}
