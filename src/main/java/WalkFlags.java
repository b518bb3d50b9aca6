/**
 * Static flag that is false at start, until a move is queued.
 */
final class WalkFlags {

	// True while a move waits to be sent.
	static boolean pending;
}
