/**
 * Holds one shared float, startShadowIntensity, which starts at zero.
 */
class ShadowSource {
	static float startShadowIntensity;
}
