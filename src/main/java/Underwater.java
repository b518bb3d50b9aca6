final class Underwater {

	// True while the underwater scene is being built, so decoded locations go there.
	static boolean active;

	/**
	 * Must be reset to false once the underwater scene is done.
	 */
	static final void setActive(boolean active) {
		Underwater.active = active;
	}
}
