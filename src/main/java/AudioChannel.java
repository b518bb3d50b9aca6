/**
 * One of the client's seven sound channels (music, ambient, effects, voice, area, jingle and
 * interface sounds) as the state changes see it: loadState is 1 while the client is in a loading
 * state (4, 8 or 11) and 2 once it has left one.
 */
final class AudioChannel {
	/**
	 * Starts at 0, so it is neither 1 nor 2 until the first state change.
	 */
	int loadState;
}
