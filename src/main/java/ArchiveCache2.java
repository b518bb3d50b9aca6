/**
 * Holds the number of ignore-list additions sent.
 */
final class ArchiveCache2 {
	static int unusedCounterA;
}
