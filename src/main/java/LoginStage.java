/**
 * Current stage of the login.
 */
final class LoginStage {
	static int stage;
}
