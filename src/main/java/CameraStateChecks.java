final class CameraStateChecks {
	/**
	 * Client states 7 and 8 (7 moves to 8 while loading), where the scene follows the camera focus
	 * rather than the local player.
	 */
	static final boolean isFocusState(int state, byte check) {
		// The check byte plays no part; only the state decides.
		return state == 7 || state == 8;
	}
}
