/**
 * Holds the shared wasSafeMode flag, which starts as false.
 */
class SafeModeState {
	static boolean wasSafeMode;
}
