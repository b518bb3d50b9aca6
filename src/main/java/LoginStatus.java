/**
 * The response code of the last login attempt.
 */
final class LoginStatus {
	static int status;

	static final void setStatus(int code, byte check) {
		// Every reply is kept here, whether the login was accepted or not.
		status = code;
	}
}
