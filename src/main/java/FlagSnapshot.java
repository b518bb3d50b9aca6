/**
 * The visibility flags of the last frame drawn.
 */
class FlagSnapshot {
	/**
	 * Room for 100 flags, all starting false.
	 */
	static boolean[] lastVisibleFlags = new boolean[100];
}
