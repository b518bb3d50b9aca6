final class StateHolder {

	static int stateMarker;
	// The serial the display was last refreshed for; compared with LocModelEntry.serial.
	static int stateValue;
}
