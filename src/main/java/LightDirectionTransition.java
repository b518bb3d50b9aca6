/**
 * Y component of the light direction when a view transition started.
 */
final class LightDirectionTransition {
	/**
	 * Starts at 0 until a transition records it.
	 */
	static int startLightY;
}
