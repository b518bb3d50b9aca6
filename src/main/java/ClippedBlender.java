/**
 * Adds a block of source bytes onto a byte buffer, row by row, skipping srcStep and destStep
 * bytes between rows.
 */
class ClippedBlender {
	static final void addBytes(int destOffset, int srcOffset, int check, int destStep, int width, int rows, byte[] dest, byte[] src, int srcStep) {
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < width; column++)
				dest[destOffset++] += src[srcOffset++];
			// The steps are added after each row of width bytes.
			destOffset += destStep;
			srcOffset += srcStep;
		}
	}
}
