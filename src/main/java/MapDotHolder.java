/**
 * Group id of the map dots in the sprite archive.
 */
final class MapDotHolder {
	/**
	 * Group id of the map dots; 0 until it is assigned.
	 */
	static int resetMarker;
}
