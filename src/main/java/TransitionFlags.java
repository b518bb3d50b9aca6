/**
 * Read and cleared by the transition code.
 */
final class TransitionFlags {

	// When set, the next environment transition is skipped once.
	static boolean skipNext;
}
