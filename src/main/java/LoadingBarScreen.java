/**
 * The loading screen that the client shows from its start: the loading bar with the start-up
 * stage's text and percentage, which client.drawLoadingScreen draws each cycle. It is the input
 * listener while the start-up runs (NewsLoader.listener), until the last stage detaches it.
 */
final class LoadingBarScreen extends LoadingScreen {
	/**
	 * The bar shows the stages' own progress, so as a task it is complete from the start.
	 */
	@Override
	final int getProgress(byte check) {
		// A constant 100, so nothing waits on this screen's own progress.
		return 100;
	}
}
