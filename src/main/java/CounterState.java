/**
 * Holder of a counter cleared with the camera path state.
 */
class CounterState {
	/**
	 * Starts at 0, the value it returns to with the camera path state.
	 */
	static int counter;
}
