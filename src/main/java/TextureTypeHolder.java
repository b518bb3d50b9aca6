/**
 * One of the fixed collision types (see GpuSprite.mapTextureType).
 */
final class TextureTypeHolder {
	/**
	 * Made once when the class loads; every user shares this one instance.
	 */
	static CollisionA collisionTypeB = new CollisionA();
}
