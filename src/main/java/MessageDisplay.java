/**
 * The title and text of the message box.
 */
final class MessageDisplay {
	static String title;
	static String text;
	static boolean wrapped;

	/**
	 * Puts text under title in the message box; wrap says whether the text is wrapped to the box.
	 */
	static final void displayMessage(int check, String text, boolean wrap, String title) {
		// MessageBoxState.mode is not changed here.
		MessageDisplay.title = title;
		MessageDisplay.text = text;
		wrapped = wrap;
	}
}
