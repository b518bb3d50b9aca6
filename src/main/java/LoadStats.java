/**
 * The screen y of the interface that the dragged component is drawn in.
 */
final class LoadStats {
	/**
	 * Starts at 0 until assigned.
	 */
	static int loadCount;
}
