/**
 * The type of the shared node in DefaultNodes.
 */
class DefaultNode extends CacheNode {
}
