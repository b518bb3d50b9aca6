final class ModeConstantsSub1 extends ModeConstants {
	@Override
	final CacheNodeSub15 copyFor(int version, CacheNodeSub15 node) {
	// Versions below 3 yield no copy. Otherwise the new node keeps the same value and cache key.
	if (version < 3) return null;
	return new CacheNodeSub15Sub1(node.getValue((byte) 93), node.cacheKey);
	}
}
