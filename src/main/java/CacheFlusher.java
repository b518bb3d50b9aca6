/**
 * Holds the progress of the map load in progress.
 */
final class CacheFlusher {
	static int loadProgress;
}
