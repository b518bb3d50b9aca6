/*
 * Four independent tests, each building its own list, cursor or table, so no state passes between
 * them; each checks the order in which nodes come back after adds, relinks, unlinks and clears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The list, queue and table rules as their callers use them, with the check values that the
 * callers pass.
 */
public class NodeListsTest {

	@Test
	public void nodeDequeKeepsInsertionOrderAndMovesARelinkedNodeToTheBack() {
		NodeDeque deque = new NodeDeque();
		LinkedNode a = new LinkedNode(), b = new LinkedNode(), c = new LinkedNode();
		deque.addLast(true, a);
		deque.addLast(true, b);
		deque.addLast(true, c);
		// Adding a node that is already linked moves it to the back, so the order becomes b, c, a
		// and the size stays 3.
		deque.addLast(true, a);
		assertEquals(3, deque.size(858993459));
		// After getNextNode returns the front node b, the repeated getPreviousNode calls go on to
		// c, then a, then null.
		assertSame(b, deque.getNextNode((byte) 13));
		assertSame(c, deque.getPreviousNode(-1431655765));
		assertSame(a, deque.getPreviousNode(-1431655765));
		assertNull(deque.getPreviousNode(-1431655765));
		deque.clear(-25594);
		assertEquals(0, deque.size(858993459));
		assertNull(deque.getNextNode((byte) 13));
		// Clearing unlinks each node, so a's own next link is null too.
		assertNull(a.next);
	}

	@Test
	public void layerListCursorSurvivesUnlinkingTheNodeItReturned() {
		LayerList list = new LayerList();
		CacheNode a = new CacheNode(), b = new CacheNode(), c = new CacheNode();
		list.addLast(a, (byte) 0);
		list.addLast(b, (byte) 0);
		list.addLast(c, (byte) 0);
		LinkedListCursor cursor = new LinkedListCursor(list);
		assertSame(a, cursor.first(0));
		assertSame(b, cursor.next(20017));
		// b was the node the cursor last returned; unlinking it still lets the next call reach c.
		b.unlink(1);
		assertSame(c, cursor.next(20017));
		assertNull(cursor.next(20017));
		// Only a and c remain, since b's unlink removed it from the list.
		assertSame(a, list.removeFirst(0));
		assertSame(c, list.removeFirst(0));
		assertNull(new LinkedListCursor(list).first(0));
	}

	@Test
	public void hashTableIteratorWalksBucketByBucket() {
		HashTable table = new HashTable(8);
		CacheNode one = new CacheNode(), nine = new CacheNode(), three = new CacheNode();
		table.put(9L, 0, nine);
		table.put(3L, 0, three);
		table.put(1L, 0, one);
		HashTableIterator iterator = new HashTableIterator(table);
		// With 8 buckets, 9 and 1 both fall in bucket 1 (9 mod 8 = 1) and come out in insertion
		// order, then 3 from bucket 3.
		assertSame(nine, iterator.resetIterator((byte) 104));
		assertSame(one, iterator.nextNode((byte) -89));
		assertSame(three, iterator.nextNode((byte) -89));
		assertNull(iterator.nextNode((byte) -89));
		assertSame(nine, iterator.resetIterator((byte) 104));
		assertNull(new HashTableIterator(new HashTable(4)).resetIterator((byte) 104));
	}

	@Test
	public void nodeCache2FindsEveryNodeOfAKeyAndNoOther() {
		CacheableHashTable cache = new CacheableHashTable(64);
		CacheableNode first = new CacheableNode(), second = new CacheableNode(), other = new CacheableNode();
		cache.insertNode(first, false, 130L);
		cache.insertNode(other, false, 2L);
		cache.insertNode(second, false, 130L);
		assertSame(first, cache.findNode(130L, -1));
		assertSame(second, cache.findNextNode((byte) -128));
		assertNull(cache.findNextNode((byte) -128));
		assertSame(other, cache.findNode(2L, -1));
		// 66, 130 and 2 all share bucket 2 of 64, so a find must compare the full key; here none
		// matches.
		assertNull(cache.findNode(66L, -1));
		assertNull(cache.findNextNode((byte) -128));
		// Reinserting first under key 66 takes it out of key 130's chain, so 130 then finds only
		// second.
		cache.insertNode(first, false, 66L);
		assertSame(first, cache.findNode(66L, -1));
		assertSame(second, cache.findNode(130L, -1));
		assertNull(cache.findNextNode((byte) -128));
	}
}
