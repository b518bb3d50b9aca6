/**
 * Holds at most one queued track at a time.
 */
final class TrackQueue {

	// The track waiting to start; null once it started or failed.
	static Track track;
}
