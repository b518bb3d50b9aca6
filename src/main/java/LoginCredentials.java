/**
 * The user name entered at login.
 */
final class LoginCredentials {
	/**
	 * A game login also makes this the local player's display name.
	 */
	static String currentUsername;
}
