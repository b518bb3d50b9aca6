/**
 * A pooled buffer node; cachedValue is what it currently holds, null once it is released.
 */
final class CachedBuffer extends CacheNode {
	Object cachedValue;

	CachedBuffer() {
	}
}
