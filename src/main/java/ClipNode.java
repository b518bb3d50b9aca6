/**
 * A tagged position in the scene, x and y in tiles from the region base.
 */
final class ClipNode extends CacheNode {
	/**
	 * x and y count tiles from the region base, not world units.
	 */
	int tag;
	int x;
	int y;
}
