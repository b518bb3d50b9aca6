/**
 * Vertices of a hardware toolkit: where they are, which buffer holds them and how many there are.
 */
interface VertexStorage {
	/**
	 * Passes the vertex bytes, their count and the length used.
	 */
	void uploadVertices(int mode, int count, byte[] data, int length);

	int getVertexBufferId(byte check);

	long getVertexAddress(boolean release);

	int getVertexCount(byte check);
}
