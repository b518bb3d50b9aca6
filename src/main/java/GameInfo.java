/**
 * The game this client runs, chosen at start-up.
 */
class GameInfo {
	static ClientContext game;
}
