/**
 * Starts loading the region around a centre zone (8 tiles a zone): the client goes to the given
 * loading state, the centre is kept, and the scene's base tile moves so the centre zone sits in
 * the middle of the scene. Also holds the particle count of the last frame.
 */
class CollisionB {
	static int lastParticleCount;
	// The scene layer of each loc shape: 0 wall (shapes 0 to 3), 1 wall decoration (4 to 8), 2
	// interactive object (9 to 21), 3 ground decoration (22).
	static int[] slotMasks = { 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3 };

	static final void loadRegions(int centreZ, boolean dynamic, int plane, int centreX, int state) {
		ThresholdOperation.set_client_state(state, (byte) 125);
		RegionCentre.spareCounter = centreX;
		CameraY.idleCount = centreZ;
		NewsItem.region_x = (centreX - (SceneSize.size_x >> 4)) * 8;
		FileOnDisk.region_z = (centreZ - (WhirlpoolDigest.size_z >> 4)) * 8;
	}

	/**
	 * Whether bit 16 (0x10000) of flags is set.
	 */
	static final boolean collidesB(int id, byte check, int flags) {
		return (flags & 0x10000) != 0;
	}
}
