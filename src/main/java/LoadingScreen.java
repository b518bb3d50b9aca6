/**
 * A loading screen shown while the client starts.
 */
abstract class LoadingScreen {
	/**
	 * Called when the client enters a loading state. The loading screens of this build keep no
	 * state from one load to the next, so there is nothing to set back.
	 */
	static final void reset(int check, boolean restart) {
	}
}
