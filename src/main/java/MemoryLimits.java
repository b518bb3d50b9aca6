/**
 * The highest cache level the memory allows: one level per 128 MB above the first 128, at most 2.
 */
class MemoryLimits {
	static final int maxCacheLevel(int maxMemory, int check) {
		// Division rounds toward zero: 255 gives 0, 256 gives 1, and 384 and up give 2.
		int level = (maxMemory - 128) / 128;
		if (level < 0)
			return 0;
		return level > 2 ? 2 : level;
	}
}
