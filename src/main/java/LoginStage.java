/**
 * Current stage of the login.
 */
final class LoginStage {
	static int stage;
	// Whether the login under way is to the lobby rather than to the game.
	static boolean lobby;
}
