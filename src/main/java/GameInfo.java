/**
 * The game this client runs: the first game (id 0), whose context GameConstants holds.
 */
class GameInfo {
	static ClientContext game = new ClientContext(0);
}
