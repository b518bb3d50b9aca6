/**
 * Holds one shared int array, cosines, which stays null until something fills it.
 */
class RotationTables {
	static int[] cosines;
}
