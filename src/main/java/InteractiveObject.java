/**
 * A location that stands on one or more tiles (shapes 9 to 21) and can be interacted with. Its
 * origin tile is tileX, tileY; it covers minX..maxX by minZ..maxZ.
 */
abstract class InteractiveObject extends SceneEntity implements Interface22 {

	/**
	 * An object of the given level at world position x, y, z covering the tiles minX..maxX by
	 * minZ..maxZ, gathering its light as orientation tells (see SceneEntity.orientation).
	 */
	InteractiveObject(int plane, int x, int y, int z, int minX, int maxX, int minZ, int maxZ, boolean solid, byte orientation) {
		super(plane, x, y, z, minX, maxX, minZ, maxZ, solid, orientation);
	}

	InteractiveObject(int minX, int maxX, int minZ, int maxZ) {
		this.minX = minX;
		this.maxX = maxX;
		this.minZ = minZ;
		this.maxZ = maxZ;
		tileX = minX;
		tileY = minZ;
	}
}
