/**
 * Keeps objects within a total size budget, indexed by key hash in a HashTable and ordered in a
 * queue whose front is removed first when insertEntry overdraws the budget. A hit in get re-adds
 * the entry to the queue with age 0. When CacheSupport.referenceFactory is set, updateEntries ages
 * hard entries and swaps those older than maxAge for soft ones. A soft entry whose value is gone
 * is dropped and its size returned to remainingCapacity, while a soft hit is swapped back for a
 * hard entry.
 */
final class ObjectCache {
	private int remainingCapacity;
	static int capacityCalls;
	private HashTable table;
	static int allocCount;
	static int getCalls;
	static int sizeCalls;
	static int removeCalls;
	static int evictCalls;
	static int clearCalls;
	private EffectState queue = new EffectState();
	private int capacity;
	static int accessCounter = 0;
	// The bottom world y of the world map view, set by StatusOverlay.drawStatus.
	static int unusedCounter;
	static int insertCalls;
	static int updateCalls;
	static int putCalls;
	static int trimCalls;

	private final void removeEntry(CacheEntry entry, int check) {
		if (entry != null) {
			entry.unlink(check ^ 0x6d51);
			entry.unlinkSecondary((byte) -119);
			// Unlinks the entry from both the hash table and the queue and returns its size to the
			// budget; a null entry is ignored.
			this.remainingCapacity += entry.size;
		}

		if (check != 27984) {
			this.table = null;
		}

		++removeCalls;
	}

	private final void evictMatching(CacheKey key, int check) {
		++evictCalls;
		int unused = -80 / ((8 - check) / 35);
		long hash = key.hash((byte) 108);
		CacheEntry entry = (CacheEntry) this.table.get(-17305, hash);

		for (; entry != null; entry = (CacheEntry) this.table.nextInBucket(6654)) {
			if (entry.key.matches(key, 127)) {
				this.removeEntry(entry, 27984);
				break;
			}
		}

	}

	final void updateEntries(int check, int maxAge) {
		if (CacheSupport.referenceFactory != null) {
			CacheEntry entry = (CacheEntry) this.queue.first(255);

			for (; entry != null; entry = (CacheEntry) this.queue.next(-30295)) {
				if (entry.isSoft(126)) {
					if (entry.getValue(check ^ 0xffffbc76) == null) {
						entry.unlink(1);
						entry.unlinkSecondary((byte) -119);
						this.remainingCapacity += entry.size;
					}
				} else if ((entry.age += (long) 1) > (long) maxAge) {
					// Demotion here, and promotion in get, leave remainingCapacity unchanged, so a
					// soft entry's size stays counted until its value is found cleared.
					CacheEntry softEntry = CacheSupport.referenceFactory.createSoftEntry((byte) 53, entry);
					this.table.put(entry.value, 1, softEntry);
					EntryLinker.linkAfter(check + 5, softEntry, entry);
					entry.unlink(1);
					entry.unlinkSecondary((byte) -119);
				}
			}
		}

		if (check != 0) {
			this.insertEntry((Object) null, 16, -69, (CacheKey) null);
		}

		++updateCalls;
	}

	final void clear(byte check) {
		if (check != 34) {
			this.queue = null;
		}

		++clearCalls;
		this.queue.clear(-129);
		this.table.clear(0);
		// Resets the budget to full capacity once both structures are emptied.
		this.remainingCapacity = this.capacity;
	}

	final int getRemainingCapacity(int check) {
		if (check != 0) {
			this.put((Object) null, (byte) -18, (CacheKey) null);
		}

		++sizeCalls;
		return this.remainingCapacity;
	}

	private final void insertEntry(Object value, int size, int check, CacheKey key) {
		++insertCalls;
		if (size > this.capacity) {
			throw new IllegalStateException("s>cs");
		} else {
			this.evictMatching(key, -109);
			// The budget may go negative here; entries are then removed from the queue front until
			// it is back at zero or above. With capacity 3 and three size-1 entries, a fourth put
			// drops the front one.
			this.remainingCapacity -= size;

			while (this.remainingCapacity < 0) {
				CacheEntry oldest = (CacheEntry) this.queue.removeFirst(-119);
				this.removeEntry(oldest, 27984);
			}

			HardCacheEntry entry = new HardCacheEntry(key, value, size);
			this.table.put(key.hash((byte) 96), check, entry);
			// put always passes check 1, so this call receives 1 - 31532 = -31531, the same value
			// get passes.
			this.queue.add(check - 31532, entry);
			entry.age = 0L;
		}
	}

	final Object get(byte check, CacheKey key) {
		++getCalls;
		if (check < 104) {
			this.trimUnused(106);
		}

		long hash = key.hash((byte) 61);
		CacheEntry entry = (CacheEntry) this.table.get(-17305, hash);

		for (; entry != null; entry = (CacheEntry) this.table.nextInBucket(6654)) {
			if (entry.key.matches(key, 126)) {
				Object value = entry.getValue(-17290);
				// A null value drops the entry and returns its size, and the bucket scan continues
				// with the next candidate.
				if (value != null) {
					if (!entry.isSoft(124)) {
						this.queue.add(-31531, entry);
						entry.age = 0L;
					} else {
						HardCacheEntry hardEntry = new HardCacheEntry(key, value, entry.size);
						this.table.put(entry.value, 1, hardEntry);
						this.queue.add(-31531, hardEntry);
						hardEntry.age = 0L;
						entry.unlink(1);
						entry.unlinkSecondary((byte) -119);
					}

					return value;
				}

				entry.unlink(1);
				entry.unlinkSecondary((byte) -119);
				this.remainingCapacity += entry.size;
			}
		}

		return null;
	}

	final void trimUnused(int check) {
		CacheEntry entry = (CacheEntry) this.queue.first(255);
		if (check == 18438) {
			for (; entry != null; entry = (CacheEntry) this.queue.next(-30295)) {
				if (entry.isSoft(-14)) {
					entry.unlink(check - 18437);
					entry.unlinkSecondary((byte) -119);
					this.remainingCapacity += entry.size;
				}
			}

			++trimCalls;
		}
	}

	final void put(Object value, byte check, CacheKey key) {
		this.insertEntry(value, 1, 1, key);
		++putCalls;
		if (check > -29) {
			this.getRemainingCapacity(83);
		}

	}

	final int getCapacity(int check) {
		++capacityCalls;
		if (check != 3771) {
			this.get((byte) 52, (CacheKey) null);
		}

		return this.capacity;
	}

	ObjectCache(int capacity) {
		this.remainingCapacity = capacity;
		this.capacity = capacity;

		// bucket count: power of two, at least half the capacity
		int buckets;
		// For capacity 100 the loop stops at 64, since 64 + 64 >= 100; capacity 1 or 2 gives 1.
		for (buckets = 1; buckets + buckets < capacity; buckets += buckets) {
			;
		}

		this.table = new HashTable(buckets);
	}
}
