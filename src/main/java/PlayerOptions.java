/**
 * The labels of the eight player options, null where an option is not set.
 */
final class PlayerOptions {
	static String[] options = new String[8];
}
