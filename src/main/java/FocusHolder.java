class FocusHolder {
	static int focusY;
}
