/**
 * A LayerList walked under the names its callers use: getHead or getFirst start a walk and
 * getNext continues it.
 */
final class NodeList extends LayerList {
	static int lastClearMarker;

	final void addLast(CacheNode node, int check) {
		// The (byte) cast is what selects a byte overload over this int one; with a plain int the
		// call would reach this method again.
		addLast(node, (byte) 0);
	}

	final CacheNode getHead(byte check) {
		return first(check);
	}

	final CacheNode getFirst(byte check) {
		return first(check);
	}

	final CacheNode getNext(int check) {
		return next(check);
	}

	final int count(int check) {
		int count = 0;
		// head is the ring's sentinel. The walk stops on coming back to it, so an empty list
		// counts 0.
		for (CacheNode node = head.next; node != head; node = node.next)
			count++;
		return count;
	}
}
