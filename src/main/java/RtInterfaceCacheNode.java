/**
 * The cache shared by interface components.
 */
class RtInterfaceCacheNode {
}
