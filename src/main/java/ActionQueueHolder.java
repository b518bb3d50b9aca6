/**
 * Holds the queue of pending clicks (ActionEntry nodes), oldest first, that the frame update
 * takes from.
 */
final class ActionQueueHolder {
	/**
	 * Created when the class loads, so it is non-null before any click is queued.
	 */
	static LayerList actionQueue = new LayerList();
}
