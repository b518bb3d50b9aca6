/**
 * Vertices of a hardware toolkit: where they are, which buffer holds them and the bytes from one
 * vertex to the next (getVertexCount, the stride the buffer was made or uploaded with).
 */
interface VertexStorage {
	void uploadVertices(int mode, int count, byte[] data, int length);

	int getVertexBufferId(byte check);

	long getVertexAddress(boolean release);

	int getVertexCount(byte check);
}
