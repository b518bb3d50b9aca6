/**
 * The pooled requests that wait for their due time, soonest first.
 */
final class LocFlagMaskB {
	static LayerList delayedQueue = new LayerList();
}
