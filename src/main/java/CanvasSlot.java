/**
 * Holder of the game connection, of the short lobby connection that fetches the name list, and of
 * the indices of the local players.
 */
class CanvasSlot {
	static StreamCodec connection;
	static StreamCodec lobbyConnection;
	static int[] localPlayerIndices = new int[2048];

	/**
	 * The end-of-frame step of the toolkit after the clip is reset: the build draws no overlay
	 * there, so nothing is done.
	 */
	static final void update(Canvas2D toolkit, int check) {
	}
}
