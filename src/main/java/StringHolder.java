/**
 * Keeps one label string in a static field, null until assigned.
 */
final class StringHolder {

	static String label;
}
