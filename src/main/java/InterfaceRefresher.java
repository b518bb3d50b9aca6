class InterfaceRefresher {
	/**
	 * Called after a resize while a root interface is open, to lay it out for the new size. The
	 * layout code is not in the first-commit code, so it lays out nothing.
	 */
	static final void refresh(boolean full, int check) {
	}
}
