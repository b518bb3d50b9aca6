/**
 * Only slot 0 is read.
 */
final class UnderwaterMaterials {

	// Lighting data of the underwater scene, slot 0 used. Nothing loads it yet, so the slot is
	// empty (null, as the other lighting calls pass).
	static int[][] materials = new int[1][];
}
