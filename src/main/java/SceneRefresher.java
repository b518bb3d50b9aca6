class SceneRefresher {
	static boolean groundDecorations;
	static int refreshCount;

	/**
	 * Counts a scene refresh step; the loader calls this between the stages of a region build.
	 */
	static final void refresh(int check) {
		refreshCount++;
	}
}
