/**
 * An element placed on the world map: its id, its type (definitionId, a DefinitionEntry of the
 * element type list), its world position, its screen position and whether the pointer is over
 * it. The screen bounds of its marker belong to it.
 */
class MapElement extends CacheNode {
	int id;
	int definitionId;
	int worldX;
	int worldY;
	/**
	 * Screen position of the marker, kept apart from the world position.
	 */
	int screenX;
	int screenY;
	boolean hovered;
}
