/**
 * A named text slot with its id; the id goes into the low byte of graphic cache keys. Also holds
 * the archive passed to the audio player.
 */
final class TextBuffer {

	String text;
	int id;
	// Archive handed to the audio player when a queued track starts.
	static Js5 archive;

	TextBuffer(String text, int id) {
		this.text = text;
		this.id = id;
	}
}
