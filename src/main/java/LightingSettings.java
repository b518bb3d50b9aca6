/**
 * Whether locations cast shadows on the ground and darken their neighbours' lighting: the
 * preference that RegionLoader reads for the toolkit before it builds the scene.
 */
final class LightingSettings {
	/**
	 * Read before the scene is built, so a change shows from the next build.
	 */
	static boolean shadowsEnabled;
}
