/**
 * Holds the archive of synthesised sounds and the tile heights of the loaded scene.
 */
final class AudioBuffer {
	static Js5 archive;
	static int[] tileHeights;

	// The list of area types.
	static AreaTypeList areaTypeList = new AreaTypeList();
}
