/**
 * Global light intensity that scales the scene's ambient light.
 */
final class Lighting {
	/**
	 * Starts at 0.0 until assigned.
	 */
	static float intensity;
}
