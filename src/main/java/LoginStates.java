/**
 * The login requests and the lobby: states 5 and 12 (lobby login), 6 and 9 (game login from the
 * login screen and from the lobby) and 7 and 8 (the lobby and its loading step). The game (10,
 * 11) and the reconnection (13) are not among them.
 */
final class LoginStates {
	static final boolean isLoginState(int state, byte check) {
		// States 10, 11 and 13 give false, as does any state not listed.
		return state == 5 || state == 6 || state == 7 || state == 8 || state == 9 || state == 12;
	}
}
