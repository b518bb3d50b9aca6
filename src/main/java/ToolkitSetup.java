final class ToolkitSetup {

	// The argument of the last prepare call, made when the client enters its loading state.
	static int preparedValue;
	static int prepareCount;

	static final void prepare(int value) {
		prepareCount++;
		// Only the last value is kept; each call overwrites it and adds one to the count.
		preparedValue = value;
	}
}
