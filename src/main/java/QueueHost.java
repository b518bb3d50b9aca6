/**
 * The menu actions, top entry first after the head.
 */
final class QueueHost {
	static LayerList actionQueue = new LayerList();
}
