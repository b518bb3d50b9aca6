/**
 * The screen x of the interface that the dragged component is drawn in.
 */
final class LevelTracker {
	/**
	 * Starts at 0 until assigned.
	 */
	static int lastLevel;
}
