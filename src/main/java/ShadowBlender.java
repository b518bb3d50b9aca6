final class ShadowBlender {
	static int subtractCount;

	/**
	 * Subtracts a rows by width block of src bytes from dest, with byte wraparound. After each
	 * row, destStep and srcStep are added on top of the width already walked. Nothing happens
	 * unless check is below -68.
	 */
	static final void subtractBytes(int check, int destOffset, byte[] dest, int srcOffset, int rows, int srcStep, int destStep, int width, byte[] src) {
		subtractCount++;
		int blocks = -(width >> 2);
		width = -(width & 3);
		if (check < -68) {
			for (int row = -rows; row < 0; row++) {
				for (int block = blocks; block < 0; block++) {
					dest[destOffset++] += -src[srcOffset++];
					dest[destOffset++] += -src[srcOffset++];
					dest[destOffset++] += -src[srcOffset++];
					dest[destOffset++] += -src[srcOffset++];
				}
				for (int rest = width; rest < 0; rest++)
					dest[destOffset++] += -src[srcOffset++];
				destOffset += destStep;
				srcOffset += srcStep;
			}
		}
	}
}
