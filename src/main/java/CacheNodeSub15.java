/**
 * Cache node that holds its value through some kind of reference; cacheKey is the size the node
 * counts for in its cache.
 */
abstract class CacheNodeSub15 extends CacheableNode {
	int cacheKey;

	abstract Object getValue(byte mode);

	abstract boolean isReferenceValid(byte mode);

	CacheNodeSub15(int cacheKey) {
		this.cacheKey = cacheKey;
	}
}
