/**
 * The map state passed with the last region state.
 */
final class LocalPlayerState {
	static int baseY;
}
