class ClientException {
	/**
	 * Called while a region loads, after the collision planes and tile flags are cleared. The
	 * state it clears is not in the build.
	 */
	static final void clear(boolean keep, byte dummy) {
	}
}
