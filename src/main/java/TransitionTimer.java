final class TransitionTimer {

	// When the current environment transition started.
	static long startTime;
}
