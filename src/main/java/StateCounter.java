final class StateCounter {

	// Compared with StateHolder.stateValue when the display refreshes.
	static int unusedCount;
}
