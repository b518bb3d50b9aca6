/**
 * For a diagonal wall facing corner 32 (sides 2 and 4), those of its two sides that do not face
 * the camera; indexed as DirectionMasks.maskTable.
 */
final class LocRotationTableB {
	/**
	 * Nine entries, indexed the same way DirectionMasks.maskTable is.
	 */
	static byte[] rotationBytes = { 2, 6, 6, 2, 6, 6, 0, 4, 4 };
}
