/**
 * Keeps one shared WorldMapCache in a static field for other classes.
 */
final class WorldMapData {

	static WorldMapCache cache;
}
