/**
 * A 4x4 transform of the hardware toolkit, column-major as GL loads it: the position matrix that
 * places a unit quad on the screen, or a texture matrix that maps it into a texture. Every
 * change applies after what the matrix already does.
 */
final class CameraMatrix {
	float[] values = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	/**
	 * Makes this the scale by scaleX, scaleY and scaleZ, with no translation.
	 */
	final void setScale(float scaleX, byte check, float scaleZ, float scaleY) {
		for (int i = 0; i < 16; i++)
			values[i] = 0.0F;
		values[0] = scaleX;
		values[5] = scaleY;
		values[10] = scaleZ;
		values[15] = 1.0F;
	}

	/**
	 * Makes x = xByU * u + xByV * v and y = yByU * u + yByV * v, with zByZ on z and the other
	 * elements as given; no translation.
	 */
	final void setElements(float yByV, float xByU, float zByX, float xByZ, float zByY, float yByU, int check, float zByZ, float yByZ, float xByV) {
		values[0] = xByU;
		values[1] = yByU;
		values[2] = zByX;
		values[3] = 0.0F;
		values[4] = xByV;
		values[5] = yByV;
		values[6] = zByY;
		values[7] = 0.0F;
		values[8] = xByZ;
		values[9] = yByZ;
		values[10] = zByZ;
		values[11] = 0.0F;
		values[12] = 0.0F;
		values[13] = 0.0F;
		values[14] = 0.0F;
		values[15] = 1.0F;
	}

	final void translateInt(int x, int y, int z) {
		values[12] += x;
		values[13] += y;
		values[14] += z;
	}

	final void translate(int check, float z, float y, float x) {
		values[12] += x;
		values[13] += y;
		values[14] += z;
	}

	/**
	 * Scales the result of the matrix by scaleX, scaleY and scaleZ.
	 */
	final void scaleBy(float scaleX, int check, float scaleZ, float scaleY) {
		for (int column = 0; column < 4; column++) {
			values[column * 4] *= scaleX;
			values[column * 4 + 1] *= scaleY;
			values[column * 4 + 2] *= scaleZ;
		}
	}

	final void copyFrom(CameraMatrix matrix) {
		System.arraycopy(matrix.values, 0, values, 0, 16);
	}
}
