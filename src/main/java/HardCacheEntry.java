/**
 * CacheEntry that keeps its value strongly.
 */
final class HardCacheEntry extends CacheEntry {
	private Object value;

	@Override
	final Object getValue(int check) {
		return value;
	}

	/**
	 * Always false, so the entry keeps a strong reference and the garbage collector cannot reclaim
	 * its value while the entry is reachable.
	 */
	@Override
	final boolean isSoft(int check) {
		return false;
	}

	HardCacheEntry(CacheKey key, Object value, int size) {
		super(key, size);
		this.value = value;
	}
}
