final class StateTypes {
	/**
	 * Client states 3 and 4: the scene shown before the game, and its loading step (3 moves to 4
	 * as StaticLoc.advanceLoadingState shows). There is no local player in them.
	 */
	static final boolean isWallDecorationType(int state, int check) {
		// Any other state, negative ones included, gives false; check is ignored.
		return state == 3 || state == 4;
	}
}
