/**
 * Visibility flags that stay set once a frame has seen them set.
 */
class StickyFlags {
	/**
	 * Holds indexes 0 to 99, all false at start.
	 */
	static boolean[] stickyFlags = new boolean[100];
}
