/**
 * Decoded world map data kept between openings of the world map screen.
 */
final class WorldMapCache {
}
