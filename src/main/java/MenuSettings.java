/**
 * Sprites of the hint labels above entities and of the map markers.
 */
final class MenuSettings {
	static Sprite[] labelSprites;
	static Sprite[] markerSprites;
}
