/**
 * Set once the first tile of a drawing pass has drawn its content; until then that tile waits for
 * no neighbour.
 */
final class FlushState {
	/**
	 * Defaults to false, the state before any tile has drawn.
	 */
	static boolean flushPending;
}
