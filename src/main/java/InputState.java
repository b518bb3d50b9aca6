/**
 * Stray statics: the z of the camera's position the scene is drawn from (CollisionMap.loadScene).
 */
class InputState {
	static int sceneZ;

	/**
	 * The rectangle of a texture shape stream's shape kind 0, laid out as CameraY.readBounds reads
	 * it.
	 */
	static final TextureShape decodeShape(Packet stream, byte check) {
		return CameraY.readBounds((byte) 100, stream);
	}
}
