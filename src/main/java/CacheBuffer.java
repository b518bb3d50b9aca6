/**
 * What HeapManager.cacheBuffer holds from the start, made with 0 and 0, until freeHeap or
 * clearStatics drops it.
 */
final class CacheBuffer {

	/**
	 * Both arguments are ignored, and the instance holds no state.
	 */
	CacheBuffer(int size, int count) {
	}
}
