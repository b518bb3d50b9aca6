import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The cache rules: entries ageing into soft references and back (with the soft references that
 * the start sets up), eviction of the oldest entry and the bounded size, with the check values
 * that the program's callers pass.
 */
public class CacheRulesTest {

	/**
	 * Hashes to its id and matches any Key of the same id; the check values are ignored.
	 */
	private static final class Key implements CacheKey {
		private final long id;

		Key(long id) {
			this.id = id;
		}

		@Override
		public long hash(byte check) {
			return id;
		}

		@Override
		public boolean matches(CacheKey other, int check) {
			return other instanceof Key && ((Key) other).id == id;
		}
	}

	@Test
	public void objectCacheAgesIdleEntriesIntoSoftOnesAndPromotesThemBackOnAHit() {
		// Sets up the soft references as the start does, so entries have something to age into.
		client.initCaches();
		ObjectCache cache = new ObjectCache(4);
		Key idle = new Key(1), used = new Key(2);
		cache.put("idle", (byte) -83, idle);
		cache.put("used", (byte) -83, used);
		// Two ageing passes with no hit in between make both entries soft.
		cache.updateEntries(0, 1);
		cache.updateEntries(0, 1);
		// Both are soft now; a hit makes "used" hard again, and trimming drops only soft ones.
		assertEquals("used", cache.get((byte) 125, used));
		cache.trimUnused(18438);
		assertNull(cache.get((byte) 125, idle));
		assertEquals("used", cache.get((byte) 125, used));
		// Capacity 4 with one entry left gives 3.
		assertEquals(3, cache.getRemainingCapacity(0));
	}

	@Test
	public void resizeHelperSwapsIdleNodesForSoftReferenceNodesAndBackToHardOnes() {
		client.initCaches();
		ResizeHelper cache = new ResizeHelper(4);
		cache.put("idle", 1L, (byte) -102);
		cache.put("used", 2L, (byte) -102);
		cache.evictExpired(1, (byte) 94);
		assertEquals(2, cache.countUnloaded(-127));
		cache.evictExpired(1, (byte) 94);
		assertEquals(0, cache.countUnloaded(-127));
		assertEquals("used", cache.get((byte) -87, 2L));
		cache.clear(-31085);
		assertNull(cache.get((byte) -87, 1L));
		assertEquals("used", cache.get((byte) -87, 2L));
		// Four less the one remaining entry gives 3.
		assertEquals(3, cache.getFreeBytes(-8662));
	}

	@Test
	public void resizeHelperEvictsTheLeastRecentlyUsedAndRejectsOversizedEntries() {
		ResizeHelper cache = new ResizeHelper(2);
		cache.put("a", 1L, (byte) -102);
		cache.put("b", 2L, (byte) -102);
		// The hit makes key 2 the least recently used, so putting key 3 into the full cache evicts
		// it.
		cache.get((byte) -87, 1L);
		cache.put("c", 3L, (byte) -102);
		assertNull(cache.get((byte) -87, 2L));
		assertEquals("a", cache.get((byte) -87, 1L));
		assertEquals("c", cache.get((byte) -87, 3L));
		// Replacing a key gives its old size back first, so nothing else is evicted.
		cache.put("c2", 3L, (byte) -102);
		assertEquals("a", cache.get((byte) -87, 1L));
		// Capacity 2 holds "a" and "c2", so none is free.
		assertEquals(0, cache.getFreeBytes(-8662));
		try {
			// Size 3 exceeds the capacity of 2, so storing throws instead of evicting.
			cache.storeObject((byte) 28, 3, 4L, "big");
			fail();
		} catch (IllegalStateException expected) {
			assertEquals("s>cs", expected.getMessage());
		}
	}

	@Test
	public void nodeCacheEvictsTheOldestOnceFullAndAHitCountsAsNew() {
		NodeCache cache = new NodeCache(2);
		CacheableNode a = new CacheableNode(), b = new CacheableNode(), c = new CacheableNode();
		cache.put(false, 1L, a);
		cache.put(false, 2L, b);
		// As above: the hit on key 1 leaves key 2 the oldest, and key 3 evicts it.
		cache.get((byte) 127, 1L);
		cache.put(false, 3L, c);
		assertNull(cache.get((byte) 127, 2L));
		assertEquals(a, cache.get((byte) 127, 1L));
		assertEquals(c, cache.get((byte) 127, 3L));
	}

	@Test
	public void js5FetchesAGroupAgainOnceItsFilesAndPackedDataAreDropped() {
		// Files are dropped once read, and a group's packed data once it is unpacked, as the start
		// sets it for the image, font and Huffman archives.
		Js5 archive = new TestJs5().add(0, 0, new byte[] { 1, 2 }).add(0, 1, new byte[] { 3 }).build();
		archive.setDiscardPolicy((byte) 0, true, true);
		assertArrayEquals(new byte[] { 1, 2 }, archive.getFile(0, 0, 0));
		// The second read fetches the group again and gives the same bytes.
		assertArrayEquals(new byte[] { 1, 2 }, archive.getFile(0, 0, 0));
	}
}
