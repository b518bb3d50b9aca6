/**
 * A named text slot with its id; the id goes into the low byte of graphic cache keys.
 */
final class TextBuffer {

	String text;
	int id;

	/**
	 * Both values are stored as given, null text included.
	 */
	TextBuffer(String text, int id) {
		this.text = text;
		this.id = id;
	}
}
