/**
 * The scene x of the last walk that was sent.
 */
final class LastWalk {
	/**
	 * Starts at 0 until a walk is sent.
	 */
	static int x;
}
