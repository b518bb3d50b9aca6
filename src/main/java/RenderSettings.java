/**
 * Holds one shared static integer, modelFeatures, which starts at zero.
 */
class RenderSettings {
	static int modelFeatures;
}
