/**
 * The map size setting the scene's tables were last built for, -1 before the first.
 */
final class MapState {
	static int lastSize = -1;
}
