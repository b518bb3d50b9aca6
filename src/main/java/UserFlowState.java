/**
 * The user flow of the session: the extra preferences file's, or the launch one.
 */
final class UserFlowState {
	/**
	 * A 64-bit flow value held for the session.
	 */
	static long userFlow;
}
