/**
 * A named text slot with its id; the id goes into the low byte of graphic cache keys. Also holds
 * the startup load tasks.
 */
final class TextBuffer {

	String text;
	int id;
	// Tasks that finish in order during startup; null while there are none.
	static ClientListener[] loadTasks;

	TextBuffer(String text, int id) {
		this.text = text;
		this.id = id;
	}
}
