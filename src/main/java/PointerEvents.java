/**
 * Pointer events waiting to be handled, oldest first.
 */
final class PointerEvents {
	/**
	 * Keeping it oldest first means events are handled in the order they happened.
	 */
	static LayerList queue = new LayerList();
}
