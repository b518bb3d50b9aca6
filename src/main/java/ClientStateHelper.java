/**
 * Holder of the scene tile renderer, a scene state cleared when the scene is sized, and a
 * counter cleared with the session.
 */
class ClientStateHelper {
	static TileRenderer renderer;
	static boolean[][] state;
	static int stateCounter;
}
