/**
 * The cache slot a file is kept in.
 */
final class CacheSlotNode {
}
