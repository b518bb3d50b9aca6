/**
 * Starts a login with the credentials it is given.
 */
final class MessageSender {
	/**
	 * Keeps name and password as the credentials the login stages send; sessionLogin tells that the
	 * login is made with a session key instead of a typed password.
	 */
	static boolean sessionLogin;

	static final void sendMessage(int flags, String password, boolean sessionLogin, String name) {
		LoginCredentials.currentUsername = name;
		// The password goes to ParamType.currentPassword, not to LoginCredentials.
		ParamType.currentPassword = password;
		MessageSender.sessionLogin = sessionLogin;
	}
}
