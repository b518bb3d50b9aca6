/**
 * Underwater landscape file id of each region of the scene.
 */
final class MapWaterData {
	static int[] underwaterLandscapeIds;
}
