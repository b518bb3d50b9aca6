/*
 * Keeps a cache value only softly, so memory pressure may let the collector drop it.
 */
import java.lang.ref.SoftReference;

/**
 * CacheEntry that keeps its value through a SoftReference.
 */
final class SoftCacheEntry extends CacheEntry {
	private SoftReference reference;

	@Override
	final Object getValue(int check) {
		// Returns null once the collector has reclaimed the value.
		return reference.get();
	}

	@Override
	final boolean isSoft(int check) {
		return true;
	}

	SoftCacheEntry(CacheKey key, Object value, int size) {
		super(key, size);
		reference = new SoftReference(value);
	}
}
