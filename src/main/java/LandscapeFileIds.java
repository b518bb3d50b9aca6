/**
 * Landscape file id of each region of the scene, -1 where a region has none.
 */
final class LandscapeFileIds {
	/**
	 * Null until assigned.
	 */
	static int[] ids;
}
