/**
 * Holds one static int, extraCounter, which starts at zero by default.
 */
class InputStats {
	static int extraCounter;
}
