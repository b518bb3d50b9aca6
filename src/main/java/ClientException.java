/**
 * Both arguments are ignored; calling clear has no effect.
 */
class ClientException {
	/**
	 * Called while a region loads, after the collision planes and tile flags are cleared. No other
	 * state is kept, so there is nothing more to clear.
	 */
	static final void clear(boolean keep, byte dummy) {
	}
}
