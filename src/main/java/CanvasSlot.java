/**
 * Holder of the game connection, of the short lobby connection that fetches the name list, and of
 * the indices of the local players.
 */
class CanvasSlot {
	static StreamCodec connection;
	static StreamCodec lobbyConnection;
	/**
	 * Holds at most 2048 indices; a larger count would run past the array.
	 */
	static int[] localPlayerIndices = new int[2048];

	/**
	 * The step of Js5Client.renderFrame between resetting the toolkit's clip and setting the
	 * cursor. Neither that method nor its callers say what it draws or updates, so it does
	 * nothing.
	 */
	static final void update(Canvas2D toolkit, int check) {
	}
}
