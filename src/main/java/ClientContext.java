/**
 * The game a definition loader serves, by its id.
 */
final class ClientContext {
	int gameId;

	/**
	 * The id is stored as given, with no range check.
	 */
	ClientContext(int gameId) {
		this.gameId = gameId;
	}
}
