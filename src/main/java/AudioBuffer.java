/**
 * Holds the tile heights of the loaded scene.
 */
final class AudioBuffer {
	/**
	 * Static, so the heights of only one scene are held at a time.
	 */
	static int[] tileHeights;

	// The list of area types.
	static AreaTypeList areaTypeList = new AreaTypeList();
}
