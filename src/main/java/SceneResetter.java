final class SceneResetter {
	static int resetCount;

	/**
	 * Marks the scene as not built, so the next region load builds it again.
	 */
	static final void reset(boolean full) {
		resetCount++;
		SceneStatus.built = false;
	}

	/**
	 * The byte overload always does a full reset.
	 */
	static final void reset(byte check) {
		reset(true);
	}
}
