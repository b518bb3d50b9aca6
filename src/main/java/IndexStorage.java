/**
 * Indices of a hardware toolkit: where they are, which buffer holds them and how many there are.
 */
interface IndexStorage {
	long getIndexAddress(int check);

	int getIndexBufferId(int check);

	void uploadIndices(int length, byte[] data, int marker, int count);

	int getIndexCount(int check);
}
