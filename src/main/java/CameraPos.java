/**
 * Holds the y of the tile the scene is drawn around (Centre.centreX holds its x).
 */
final class CameraPos {
	static int centreY;
}
