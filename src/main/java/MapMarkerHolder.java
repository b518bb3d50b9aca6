/**
 * Group id of the hint map markers in the sprite archive.
 */
final class MapMarkerHolder {
	static int spareCalls;
}
