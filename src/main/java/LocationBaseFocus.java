/**
 * The camera focus coordinate that follows its target.
 */
final class LocationBaseFocus {
	static int focusX;
}
