/**
 * A loading screen shown while the client starts: the loading bar that the client starts with,
 * and the screens that StartupLoader builds into LoadingScreens.screens, which
 * InterfaceLabel.updateInterfaceLabel makes the input listener in turn once each is loaded and
 * ready. By default a screen waits for nothing beyond its progress, prepares nothing, holds
 * no input state and keeps nothing made with a toolkit.
 */
abstract class LoadingScreen extends ClientListener {
	/**
	 * Called when the client enters the states 4, 8 and 11, beside the loading counters that
	 * set_client_state sets back there. No loading screen keeps state from one load to the next,
	 * so there is nothing to set back.
	 */
	static final void reset(int check, boolean restart) {
	}

	/**
	 * A step of the world map view's load, for the component it is drawn in: its elements are
	 * the current area's, which the region load reads (StaticElements.elements), so the load is
	 * done (LoadingProgress.percent 100) once they are read.
	 */
	static final void draw(Canvas2D canvas, byte check, RtInterface component) {
		// Only ever raised to 100 here; while elements is null the percent is left as it was.
		if (StaticElements.elements != null)
			LoadingProgress.percent = 100;
	}

	@Override
	boolean isReady(int check) {
		// Ready from the start, so by default only its progress holds a screen back.
		return true;
	}

	@Override
	void finish(int check) {
	}

	@Override
	void detach(int check) {
	}

	/**
	 * A screen is drawn with the toolkit of the moment each cycle, so a new toolkit needs nothing
	 * made again.
	 */
	@Override
	void reset(int check) {
	}
}
