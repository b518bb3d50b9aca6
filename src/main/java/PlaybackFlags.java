/**
 * Whether the music player loops the track it starts.
 */
final class PlaybackFlags {
	/**
	 * False at start, so a started track plays once until this is set.
	 */
	static boolean enabled;
}
