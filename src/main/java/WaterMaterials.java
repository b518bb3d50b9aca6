/**
 * One slot, whose inner array stays null until something assigns it.
 */
final class WaterMaterials {

	// Lighting data of the water surface, slot 0 used when a region has underwater data. Nothing
	// loads it yet, so the slot is empty (null, as the other lighting calls pass).
	static int[][] surfaceMaterials = new int[1][];
}
