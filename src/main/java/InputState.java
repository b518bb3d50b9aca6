/**
 * Stray statics: the camera z, the scene z of the last spline step and the region edge.
 */
class InputState {
	static int focusZ;
	static int sceneZ;
	static int regionEdgeY;

	/**
	 * The rectangle of a texture shape stream's shape kind 0, laid out as CameraY.readBounds reads
	 * it.
	 */
	static final TextureShape decodeShape(Packet stream, byte check) {
		return CameraY.readBounds((byte) 100, stream);
	}
}
