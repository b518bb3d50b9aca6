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
}
