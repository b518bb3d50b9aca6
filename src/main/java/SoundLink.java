/**
 * Shared by the sources of one sound; delay accumulates the pending amounts of its mixed sources.
 */
class SoundLink {
	/**
	 * A new link starts with delay 0, as an int field does.
	 */
	int delay;
}
