/**
 * One shadow shape: a mask of rowStride by spanLength bytes, placed at (baseOffset, spanStart)
 * relative to its owner.
 */
class ShadowSprite extends CacheNode {
	int baseOffset;
	int spanStart;
	int rowStride;
	int spanLength;
	byte[] mask;
}
