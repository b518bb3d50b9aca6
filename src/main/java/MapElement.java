/**
 * An element placed on the world map: its id, its world position, its screen position and
 * whether the pointer is over it. The screen bounds of its marker belong to it.
 */
class MapElement {
	int id;
	int worldX;
	int worldY;
	int screenX;
	int screenY;
	boolean hovered;
}
