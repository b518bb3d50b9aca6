/**
 * For a diagonal wall facing corner 128 (sides 8 and 1), those of its two sides that do not face
 * the camera; indexed as DirectionMasks.maskTable.
 */
final class SizeTable {
	/**
	 * Nine entries, one for each maskTable index.
	 */
	static byte[] sizeBytesAlt = { 1, 1, 0, 9, 9, 8, 9, 9, 8 };
}
