final class SelectionReset {
	static int resetCount;

	/**
	 * Leaves target mode, so the next click acts normally again.
	 */
	static final void reset(int check) {
		resetCount++;
		Mob.targetModeActive = false;
	}
}
