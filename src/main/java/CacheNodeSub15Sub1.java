import java.lang.ref.SoftReference;

/**
 * CacheNodeSub15 that keeps its value through a SoftReference, so the collector may clear it.
 */
final class CacheNodeSub15Sub1 extends CacheNodeSub15 {
	private SoftReference reference;

	@Override
	final Object getValue(byte mode) {
		return reference.get();
	}

	@Override
	final boolean isReferenceValid(byte mode) {
		return true;
	}

	CacheNodeSub15Sub1(Object value, int cacheKey) {
		super(cacheKey);
		reference = new SoftReference(value);
	}
}
