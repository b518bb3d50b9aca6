/**
 * Which of the eight player options sort below the others in the menu.
 */
final class PlayerOptionFlags {
	/**
	 * Indexed by option slot 0 to 7; every option starts at normal priority.
	 */
	static boolean[] lowPriority = new boolean[8];
}
