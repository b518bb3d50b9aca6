/**
 * An end of a scene tile's chain of attached nodes.
 */
class EndpointNode extends CacheNode {
}
