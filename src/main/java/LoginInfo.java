/**
 * The sprite state passed with the screenshot key, sent again with the game login.
 */
final class LoginInfo {
	/**
	 * Both the screenshot key and a game login request set this.
	 */
	static int edgeSpriteState;
}
