/**
 * An entry of a doubly-linked node cache that a model holder refers to.
 */
class DualNodeEntry extends CacheableNode {
}
