class InputStreamAdapter {
	/**
	 * Called once the master index is there, before the archives are opened. Nothing in the
	 * first-commit code says what it resets, so it resets nothing.
	 */
	static final void reset(int a, int b, boolean check) {
	}
}
