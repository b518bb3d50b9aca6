/**
 * A scene tile renderer: the scene loader picks one kind for low detail and another for high
 * detail, sets its parameters, and steps it through its passes. Tiles handed to it wait in a
 * queue; a flush draws them in turn (TileLocRenderer.renderSceneTile), and a tile drawn may hand
 * its neighbours back to the queue.
 */
abstract class TileRenderer {
	int detail;
	int pass;
	int state;
	// The tiles waiting to be drawn, and the lights gathered for the tile being drawn.
	java.util.LinkedList queue = new java.util.LinkedList();
	ItemCollector lights = new ItemCollector();

	final void setParams(int check, int detail) {
		this.detail = detail;
	}

	final void begin(byte pass) {
		this.pass = pass;
	}

	final void setState(int state, int check) {
		this.state = state;
	}

	final void end(int check) {
		// Only the pass is reset; detail and state keep their values for the next begin.
		pass = 0;
	}

	/**
	 * Queues tile to be drawn.
	 */
	final void renderTile(ViewportOffset tile, byte check) {
		queue.addLast(tile);
	}

	/**
	 * Queues tile to be drawn before the others waiting.
	 */
	final void renderTileNext(boolean check, ViewportOffset tile) {
		// A tile put at the front is drawn before tiles queued earlier, so a neighbour handed back
		// during a flush is drawn next.
		queue.addFirst(tile);
	}

	/**
	 * Draws the queued tiles, and those their drawing queues, until none waits.
	 */
	final void flushTile(byte check) {
		// The queue is checked again after each tile, so tiles queued while drawing are drawn in
		// the same flush.
		while (!queue.isEmpty())
			TileLocRenderer.renderSceneTile(lights, (ViewportOffset) queue.removeFirst());
	}
}
