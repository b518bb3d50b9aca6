/**
 * Holds one shared float, currentShadowIntensity, which starts at zero.
 */
class ShadowNode {
	static float currentShadowIntensity;
}
