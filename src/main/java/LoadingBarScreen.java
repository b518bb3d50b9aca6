/**
 * The loading screen that the client shows from its start: the loading bar with the start-up
 * stage's text and percentage, which client.drawLoadingScreen draws each cycle. It is the input
 * listener while the start-up runs (NewsLoader.listener), until the last stage detaches it.
 */
final class LoadingBarScreen extends ClientListener {
	/**
	 * The bar shows the stages' own progress, so as a task it is complete from the start.
	 */
	@Override
	final int getProgress(byte check) {
		return 100;
	}

	@Override
	final boolean isReady(int check) {
		return true;
	}

	@Override
	final void finish(int check) {
	}

	/**
	 * The loading bar holds no input state, so there is nothing to let go of.
	 */
	@Override
	final void detach(int check) {
	}

	/**
	 * The bar is drawn with the toolkit of the moment each cycle, so a new toolkit needs nothing
	 * made again.
	 */
	@Override
	final void reset(int check) {
	}
}
