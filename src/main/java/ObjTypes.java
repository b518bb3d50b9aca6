/**
 * The map-element category highlighted on the world map, or -1 for none.
 */
final class ObjTypes {
	/**
	 * Starts at -1, so nothing is highlighted until a category is chosen.
	 */
	static int currentSlot = -1;
}
