/**
 * The affiliate id of the session: the extra preferences file's, or the launch one.
 */
final class SessionSettings {
	static int affiliateId;
}
