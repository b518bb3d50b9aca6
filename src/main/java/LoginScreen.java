/**
 * Group id of the login screen interface.
 */
final class LoginScreen {
	/**
	 * An interface group id; 0 until it is assigned.
	 */
	static int groupId;
}
