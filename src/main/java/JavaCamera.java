/**
 * The software toolkit's camera: a rotation whose axis terms carry 14 fractional bits (16384 is
 * 1.0), and a translation. Output x is xAxis·p + xOffset, and so on for y and z. Starts as the
 * identity.
 */
final class JavaCamera extends Camera {
	/**
	 * Keeps a 3×3 fixed-point rotation and a translation. XA, a, ra and GA rebuild it from
	 * scratch, while P and S rotate the current rows and offsets in place, so they compose.
	 * transformPointInt applies the rotation and then the offset. O undoes that by subtracting the
	 * offset and applying the transposed rotation, which inverts a pure rotation up to rounding.
	 */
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
	final void Y() {
		GA(0, 0, 0);
	}

	@Override
	final void XA(int angle) {
		// The mask wraps any angle, negative ones too, into 0..16383: 16385 reads entry 1 and -1
		// reads entry 16383.
		int cos = TrigTables.cosine[angle & 0x3fff];
		int sin = TrigTables.sine[angle & 0x3fff];
		// Resets to identity with a zero offset first, so the earlier rotation and translation are
		// dropped and only this one axis rotation remains.
		Y();
		yAxisY = zAxisZ = cos;
		yAxisZ = -sin;
		zAxisY = sin;
	}

	@Override
	final void a(int angle) {
		int cos = TrigTables.cosine[angle & 0x3fff];
		int sin = TrigTables.sine[angle & 0x3fff];
		Y();
		xAxisX = zAxisZ = cos;
		xAxisZ = sin;
		zAxisX = -sin;
	}

	@Override
	final void ra(int angle) {
		int cos = TrigTables.cosine[angle & 0x3fff];
		int sin = TrigTables.sine[angle & 0x3fff];
		Y();
		xAxisX = yAxisY = cos;
		yAxisX = sin;
		xAxisY = -sin;
	}

	@Override
	final void GA(int x, int y, int z) {
		xAxisX = yAxisY = zAxisZ = 16384;
		xAxisY = xAxisZ = yAxisX = yAxisZ = zAxisX = zAxisY = 0;
		xOffset = x;
		yOffset = y;
		zOffset = z;
	}

	@Override
	final void P(int angle) {
		int cos = TrigTables.cosine[angle & 0x3fff];
		int sin = TrigTables.sine[angle & 0x3fff];
		// The old x row and offset are saved because the z row update below needs the values from
		// before rotation. Reading the fields there would use the x row already rotated.
		int x = xAxisX;
		int y = xAxisY;
		int z = xAxisZ;
		int offset = xOffset;
		// The shift applies to the whole sum and brings two 14-bit fixed values back to 14 bits:
		// 16384·16384 >> 14 = 16384.
		xAxisX = cos * x + sin * zAxisX >> 14;
		xAxisY = cos * y + sin * zAxisY >> 14;
		xAxisZ = cos * z + sin * zAxisZ >> 14;
		xOffset = cos * offset + sin * zOffset >> 14;
		zAxisX = cos * zAxisX - sin * x >> 14;
		zAxisY = cos * zAxisY - sin * y >> 14;
		zAxisZ = cos * zAxisZ - sin * z >> 14;
		zOffset = cos * zOffset - sin * offset >> 14;
	}

	@Override
	final void S(int angle) {
		int cos = TrigTables.cosine[angle & 0x3fff];
		int sin = TrigTables.sine[angle & 0x3fff];
		int x = yAxisX;
		int y = yAxisY;
		int z = yAxisZ;
		int offset = yOffset;
		// Compared with P, the sine terms swap sign, so the y/z pair turns the other way from how
		// P turns x/z.
		yAxisX = cos * x - sin * zAxisX >> 14;
		yAxisY = cos * y - sin * zAxisY >> 14;
		yAxisZ = cos * z - sin * zAxisZ >> 14;
		yOffset = cos * offset - sin * zOffset >> 14;
		zAxisX = sin * x + cos * zAxisX >> 14;
		zAxisY = sin * y + cos * zAxisY >> 14;
		zAxisZ = sin * z + cos * zAxisZ >> 14;
		zOffset = sin * offset + cos * zOffset >> 14;
	}

	@Override
	final void G(int x, int y, int z) {
		// Adds to the offsets after rotation, so the shift happens in output space and the axes
		// are untouched.
		xOffset += x;
		yOffset += y;
		zOffset += z;
	}

	@Override
	final void pa(int x, int y, int z, int angleX, int angleY, int angleZ) {
		int cosX = TrigTables.cosine[angleX & 0x3fff];
		int sinX = TrigTables.sine[angleX & 0x3fff];
		int cosY = TrigTables.cosine[angleY & 0x3fff];
		int sinY = TrigTables.sine[angleY & 0x3fff];
		int cosZ = TrigTables.cosine[angleZ & 0x3fff];
		int sinZ = TrigTables.sine[angleZ & 0x3fff];
		int cosZSinX = cosZ * sinX >> 14;
		int sinZSinX = sinZ * sinX >> 14;
		xAxisX = cosY * cosZ + sinZSinX * sinY >> 14;
		yAxisX = -cosY * sinZ + cosZSinX * sinY >> 14;
		zAxisX = cosX * sinY >> 14;
		xAxisY = cosX * sinZ >> 14;
		yAxisY = cosX * cosZ >> 14;
		// No shift here, because a table sine is already a single 14-bit value.
		zAxisY = -sinX;
		xAxisZ = -cosZ * sinY + sinZSinX * cosY >> 14;
		yAxisZ = sinZ * sinY + cosZSinX * cosY >> 14;
		zAxisZ = cosX * cosY >> 14;
		// The offset is the negated rotated position. transformPointInt(x, y, z) then gives R's
		// sum >> 14 minus that same value, which is exactly 0, so the given point lands on the
		// origin.
		xOffset = -(x * xAxisX + y * xAxisY + z * xAxisZ >> 14);
		yOffset = -(x * yAxisX + y * yAxisY + z * yAxisZ >> 14);
		zOffset = -(x * zAxisX + y * zAxisY + z * zAxisZ >> 14);
	}

	@Override
	final void la(Camera camera) {
		// The cast fails with ClassCastException for any other Camera subclass.
		JavaCamera from = (JavaCamera) camera;
		xAxisX = from.xAxisX;
		xAxisY = from.xAxisY;
		xAxisZ = from.xAxisZ;
		yAxisX = from.yAxisX;
		yAxisY = from.yAxisY;
		yAxisZ = from.yAxisZ;
		zAxisX = from.zAxisX;
		zAxisY = from.zAxisY;
		zAxisZ = from.zAxisZ;
		xOffset = from.xOffset;
		yOffset = from.yOffset;
		zOffset = from.zOffset;
	}

	@Override
	final void R(int x, int y, int z, int[] out) {
		// Applies only the rotation and leaves out the offset.
		out[0] = xAxisX * x + xAxisY * y + xAxisZ * z >> 14;
		out[1] = yAxisX * x + yAxisY * y + yAxisZ * z >> 14;
		out[2] = zAxisX * x + zAxisY * y + zAxisZ * z >> 14;
	}

	@Override
	final void O(int[] point) {
		// The offset is removed before rotating, the reverse of the order in transformPointInt.
		int x = point[0] - xOffset;
		int y = point[1] - yOffset;
		int z = point[2] - zOffset;
		point[0] = xAxisX * x + yAxisX * y + zAxisX * z >> 14;
		point[1] = xAxisY * x + yAxisY * y + zAxisY * z >> 14;
		point[2] = xAxisZ * x + yAxisZ * y + zAxisZ * z >> 14;
	}

	@Override
	final Camera copy() {
		JavaCamera copy = new JavaCamera();
		copy.la(this);
		return copy;
	}

	@Override
	final void transformPointInt(int x, int y, int z, int[] out) {
		R(x, y, z, out);
		out[0] += xOffset;
		out[1] += yOffset;
		out[2] += zOffset;
	}
}
