/**
 * The particle detail level 0 (lowest) to 2 that the preferences choose: it picks the particle
 * limit (ModelData.particleLimits) and the particle system pool size (PoolMasks.masks).
 */
class DetailSettings {
	static int level;

	/**
	 * No range check: values outside 0 to 2 are stored as given.
	 */
	static final void setLevel(int check, int level) {
		DetailSettings.level = level;
	}
}
