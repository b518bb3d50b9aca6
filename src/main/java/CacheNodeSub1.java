/**
 * An entry of the item definition loader's cached array.
 */
final class CacheNodeSub1 {
}
