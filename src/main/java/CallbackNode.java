/**
 * A native peer in PendingCallbackQueue, waiting to be released.
 */
final class CallbackNode extends CacheNode {
	NativePeer callback;
}
