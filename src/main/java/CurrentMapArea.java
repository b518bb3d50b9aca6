/**
 * Holder of the world map area shown now.
 */
class CurrentMapArea {
	/**
	 * Starts null, so readers must allow for no area being shown.
	 */
	static CollisionRegion area;
}
