final class StateRefresher {

	// Set once the native loaders are rebuilt, so the next cycle refreshes the renderer state.
	static boolean refreshPending;
	static int refreshCount;

	/**
	 * Only stores the flag and counts the call.
	 */
	static final void refreshState(boolean pending) {
		refreshCount++;
		refreshPending = pending;
	}
}
