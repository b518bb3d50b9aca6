/**
 * Group id of the hint map edge sprites in the sprite archive.
 */
final class MapEdgeHolder {
	/**
	 * Group id of the hint map edge sprites; 0 until it is assigned.
	 */
	static int ticks;
}
