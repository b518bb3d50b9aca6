/**
 * Counters kept while a region's files load.
 */
final class LoadingCounters {
	/**
	 * Both start at 0; nothing here resets them.
	 */
	static int staticCounterB;
	static int spareCounter;
}
