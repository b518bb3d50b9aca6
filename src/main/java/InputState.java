/**
 * Stray statics: the scene z of the scene being drawn and the region edge.
 */
class InputState {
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
