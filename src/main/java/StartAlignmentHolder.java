/**
 * Holds the start (left) alignment.
 */
final class StartAlignmentHolder {
	/**
	 * Created once when the class loads and shared by all users.
	 */
	static Alignment START = new Alignment();
}
