/**
 * Holds the start (left) alignment.
 */
final class CacheNodeSub49Sub7 {
	static Alignment START = new Alignment();
}
