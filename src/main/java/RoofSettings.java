/**
 * Holds the shared hideRoofs flag, which is false until something sets it.
 */
class RoofSettings {
	static boolean hideRoofs;
}
