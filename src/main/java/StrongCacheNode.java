/**
 * CacheNodeSub15 that holds its value directly, so the collector never clears it.
 */
final class StrongCacheNode extends CacheNodeSub15 {
	private Object value;

	@Override
	final Object getValue(byte mode) {
		return value;
	}

	@Override
	final boolean isReferenceValid(byte mode) {
		return false;
	}

	StrongCacheNode(Object value, int cacheKey) {
		super(cacheKey);
		this.value = value;
	}
}
