/**
 * Number of examine-location actions sent.
 */
final class LocExamineCounter {
	/**
	 * Only counts; it goes up by one for each examine-location action sent.
	 */
	static int locExamineCount;
}
