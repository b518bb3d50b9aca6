/**
 * Whether the world map view draws the frame rate and the memory in use.
 */
final class DebugSettings {
	/**
	 * Off by default, so nothing extra is drawn.
	 */
	static boolean display_fps;
}
