/**
 * The startup stage the client is in, and how far the current region's files have loaded (0
 * while loading, 1 once read, 2 once built).
 */
final class LoadingState {
	static TrigTables currentStage;
	/**
	 * Goes 0, 1, then 2 as the region's files load, are read and are built.
	 */
	static int regionLoadStatus;
}
