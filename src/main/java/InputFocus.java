/**
 * Holds one static int, focusIndex, which is zero until assigned.
 */
class InputFocus {
	static int focusIndex;
}
