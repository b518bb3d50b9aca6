/**
 * The type of HardReferenceNode.sharedCache, which is only ever cleared.
 */
class SharedCacheNode extends CacheNode {
}
