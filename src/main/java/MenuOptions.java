/**
 * Whether a left click with key 81 held performs the menu's second entry when there are more
 * than two.
 */
final class MenuOptions {
	static boolean showNestedTarget;
}
