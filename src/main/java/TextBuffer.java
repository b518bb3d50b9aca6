/**
 * A named text slot with its id; the id goes into the low byte of graphic cache keys. Also holds
 * the archive passed to the audio player and the startup load tasks.
 */
final class TextBuffer {

	String text;
	int id;
	// Archive handed to the audio player when a queued track starts.
	static Js5 archive;
	// Tasks that finish in order during startup; null while there are none.
	static ClientListener[] loadTasks;

	TextBuffer(String text, int id) {
		this.text = text;
		this.id = id;
	}
}
