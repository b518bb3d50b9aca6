/**
 * Holds the queue of ground shadows that have been placed on the map.
 */
final class ActiveShadows {
	/**
	 * Created when the class loads, so it is non-null before any shadow is placed.
	 */
	static LayerList queue = new LayerList();
}
