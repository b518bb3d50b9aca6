class SceneSize {
	// Scene width in tiles; its depth is WhirlpoolDigest.size_z, and both start at 104.
	static int size_x = 104;

	/**
	 * Marks the scene as built once a region load has finished.
	 */
	static final void finish(int check) {
		SceneStatus.built = true;
	}
}
