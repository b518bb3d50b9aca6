/**
 * Group id of the map flag sprite in the sprite archive.
 */
final class MapFlagHolder {
	/**
	 * Group id of the map flag sprite; 0 until it is assigned.
	 */
	static int stateCount;
}
