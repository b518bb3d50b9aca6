/**
 * An event kept in the pending event table until it is dispatched.
 */
class QueuedEvent extends CacheNode {
}
