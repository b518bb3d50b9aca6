/**
 * The pooled requests ready to be taken, oldest first.
 */
final class RequestQueues {
	static LayerList readyQueue = new LayerList();
}
