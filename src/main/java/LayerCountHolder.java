/**
 * Number of collision layers.
 */
final class LayerCountHolder {
	/**
	 * Starts at 0 until assigned.
	 */
	static int layerCount;
}
