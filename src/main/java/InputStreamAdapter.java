class InputStreamAdapter {
	/**
	 * Called once the master index is there, before the archives are opened. The archive
	 * providers start empty and each createJs5 call replaces the one at its slot, so there is
	 * nothing to reset.
	 */
	static final void reset(int a, int b, boolean check) {
	}
}
