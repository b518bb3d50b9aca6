/**
 * Holds the archive of the one queued track.
 */
final class TrackSource {

	// Archive the queued track is loaded from; null once it started or failed.
	static Js5 archive;
}
