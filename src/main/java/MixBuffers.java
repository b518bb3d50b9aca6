/**
 * Counts the software toolkits that hold the shared mixing buffers: a toolkit takes them when it
 * is built and gives them back once when it is disposed.
 */
final class MixBuffers {
	static int holders;

	static final void refreshUiState(boolean unused, boolean take, int check) {
		if (take)
			holders++;
	}

	static final void releaseMixBuffers(boolean unusedA, boolean unusedB, boolean release) {
		if (release && holders > 0)
			holders--;
	}
}
