/**
 * State of the music player: 1 once a track has been asked for.
 */
final class AudioState {
	static int audioState;
}
