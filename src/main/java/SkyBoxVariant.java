/**
 * Holds one shared float, startAmbientIntensity, which starts at zero.
 */
class SkyBoxVariant {
	static float startAmbientIntensity;
}
