/**
 * File id of the music track to load next (-1: none).
 */
class CallTracker {
	static int callCount;
}
