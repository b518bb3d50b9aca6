class SceneSize {
	static int size_x;

	/**
	 * Marks the scene as built once a region load has finished.
	 */
	static final void finish(int check) {
		SceneStatus.built = true;
	}
}
