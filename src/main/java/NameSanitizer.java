/**
 * Cycle of the last change to the friend or ignore names.
 */
final class NameSanitizer {
	/**
	 * Static; 0 until a change is recorded.
	 */
	static int initFlag;
}
