/**
 * Holder of the game connection, of the short lobby connection that fetches the name list, and of
 * the indices of the local players.
 */
class CanvasSlot {
	static StreamCodec connection;
	static StreamCodec lobbyConnection;
	static int[] localPlayerIndices = new int[2048];
}
