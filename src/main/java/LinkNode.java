/**
 * A node that an OwnedNode links with another.
 */
class LinkNode extends CacheNode {
}
