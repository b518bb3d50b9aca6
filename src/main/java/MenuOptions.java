/**
 * Whether a left click with key 81 held performs the menu's second entry when there are more
 * than two.
 */
final class MenuOptions {
	// No option, packet or script of the code sets it; off chosen: a left press runs, and the
	// hover text shows, the first entry.
	static boolean showNestedTarget = false;
}
