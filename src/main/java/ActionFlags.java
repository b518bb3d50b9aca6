/**
 * Holds the pending sound request that the audio player is preparing, and the arrow sprites that
 * minimap markers are drawn with.
 */
final class ActionFlags {
	/**
	 * Both fields start null, as static references do, until assigned.
	 */
	static AudioRequest pendingRequest;
	static Sprite[] arrowSprites;
}
