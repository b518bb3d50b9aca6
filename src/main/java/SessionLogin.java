/**
 * Starts a lobby login with the session key (SessionKeys.ss_key) instead of a typed password.
 */
final class SessionLogin {
	static final void sendSessionLogin(boolean check) {
		ParserProviderImpl.handleScreenshotKey(-12022, LoginInfo.edgeSpriteState);
	}
}
