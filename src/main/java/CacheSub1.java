/**
 * The entry type of an array that the sprite loading bar keeps empty.
 */
class CacheSub1 {
}
