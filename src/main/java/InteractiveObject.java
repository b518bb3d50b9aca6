/**
 * A location that stands on one or more tiles (shapes 9 to 21) and can be interacted with. Its
 * origin tile is tileX, tileY; it covers minX..maxX by minZ..maxZ.
 */
abstract class InteractiveObject extends SceneEntity implements Interface22 {

	InteractiveObject(int minX, int maxX, int minZ, int maxZ) {
		this.minX = minX;
		this.maxX = maxX;
		this.minZ = minZ;
		this.maxZ = maxZ;
		tileX = minX;
		tileY = minZ;
	}
}
