class FocusedLocation {
	static int focusX;
}
