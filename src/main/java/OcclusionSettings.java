/**
 * When set, walls whose type leaves the occlude type unset (-1) occlude as if it were 1.
 */
final class OcclusionSettings {
	/**
	 * False by default, so an unset occlude type keeps its -1.
	 */
	static boolean forceOcclusion;
}
