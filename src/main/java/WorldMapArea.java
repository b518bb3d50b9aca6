/**
 * A world map area; its name names its static element group ("name_staticelements").
 */
class WorldMapArea {
	String name;
}
