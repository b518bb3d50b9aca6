/**
 * Light intensity when a view transition started.
 */
final class LightTransition {
	static float startIntensity;
}
