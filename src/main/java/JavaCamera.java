/**
 * The software toolkit's camera: a rotation whose axis terms carry 14 fractional bits (16384 is
 * 1.0), and a translation. Starts as the identity.
 */
final class JavaCamera extends Camera {
	int xAxisX = 16384;
	int xAxisY;
	int xAxisZ;
	int yAxisX;
	int yAxisY = 16384;
	int yAxisZ;
	int zAxisX;
	int zAxisY;
	int zAxisZ = 16384;
	int xOffset;
	int yOffset;
	int zOffset;

	JavaCamera() {
	}

	@Override
	final void transformPointInt(int x, int y, int z, int[] arr) {
		arr[0] = (xAxisX * x + xAxisY * y + xAxisZ * z >> 14) + xOffset;
		arr[1] = (yAxisX * x + yAxisY * y + yAxisZ * z >> 14) + yOffset;
		arr[2] = (zAxisX * x + zAxisY * y + zAxisZ * z >> 14) + zOffset;
	}
}
