/**
 * Unchecked exception that carries a message and a cause in fields of its own, and also holds
 * static buffers and a helper that builds a scaled 3x3 rotation matrix from an angle and a tilt
 * direction.
 */
final class WrappedException extends RuntimeException {

	public static void releaseStatics(byte bool) {
		flowState = null;
		if (bool < 102)
			incomingPacket = null;
		floatBuffer = null;
		canvas2D = null;
		incomingPacket = null;
		shortBuffer = null;
	}

	String message;
	Throwable cause;
	static short[] shortBuffer;
	static float[] floatBuffer = new float[4];
	static IncomingPacket incomingPacket = new IncomingPacket(88, 8);
	static int callCount = 0;
	static FlowState flowState;
	static long user_flow = 0L;
	static Canvas2D canvas2D;

	WrappedException(Throwable cause, String string) {
		this.cause = cause;
		this.message = string;
	}

	/**
	 * Returns rot times the tilt matrix, row-major, with rows scaled by scaleA, scaleC and scaleB;
	 * e.g. angle 64 gives cos 0 and sin 1.
	 */
	static final float[] buildTransformMatrix(float scaleA, int angle, float scaleB, int dummy2, float scaleC, int dirX, int dirY, int dirZ) {
		callCount++;
		float[] rot = new float[9]; // rotation matrix
		float[] result = new float[9];
		float rad = angle * 0.024543693F; // 256 steps per turn to radians
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		rot[2] = sin;
		rot[4] = 1.0F;
		rot[1] = 0.0F;
		rot[8] = cos;
		rot[3] = 0.0F;
		rot[7] = 0.0F;
		rot[5] = 0.0F;
		rot[6] = -sin;
		rot[0] = cos;
		float[] axis = new float[9]; // rotation about the tilt axis
		float axisX = 1.0F; // x component of axis
		float axisY = 0.0F; // y component of axis
		// A dirZ beyond ±32767 makes the square root below NaN.
		float z = dirZ / 32767.0F; // cosine of the tilt
		sin = -(float) Math.sqrt(1.0F - z * z);
		float t2 = 1.0F - z; // (1-cos)
		float length = (float) Math.sqrt(dirY * dirY + dirX * dirX);
		// With dirX and dirY both zero the axis stays (1, 0, 0); with dirZ also zero the tilt is
		// skipped and rot itself is scaled.
		if (length != 0.0F || z != 0.0F) {
			if (length != 0.0F) {
				// For dirX 3, dirY 4 the length is 5, giving axisX -0.6 and axisY 0.8.
				axisX = -dirX / length; // normalizing
				axisY = dirY / length;
			}
			// Rotation about the horizontal axis (axisX, 0, axisY) by the angle whose cosine is z;
			// dirZ 32767 gives the identity.
			axis[0] = z + t2 * (axisX * axisX);
			axis[6] = t2 * (axisY * axisX);
			axis[4] = z;
			axis[3] = -axisY * sin;
			axis[1] = axisY * sin;
			axis[8] = z + t2 * (axisY * axisY);
			axis[5] = axisX * sin;
			axis[2] = t2 * (axisX * axisY);
			axis[7] = -axisX * sin;
			result[0] = axis[0] * rot[0] + axis[3] * rot[1] + rot[2] * axis[6];
			result[1] = axis[1] * rot[0] + rot[1] * axis[4] + rot[2] * axis[7];
			result[2] = rot[1] * axis[5] + rot[0] * axis[2] + rot[2] * axis[8];
			result[3] = axis[3] * rot[4] + rot[3] * axis[0] + rot[5] * axis[6];
			result[4] = rot[3] * axis[1] + rot[4] * axis[4] + rot[5] * axis[7];
			result[5] = axis[2] * rot[3] + rot[4] * axis[5] + rot[5] * axis[8];
			result[6] = axis[6] * rot[8] + (rot[6] * axis[0] + axis[3] * rot[7]);
			result[7] = axis[7] * rot[8] + (rot[7] * axis[4] + axis[1] * rot[6]);
			result[8] = axis[5] * rot[7] + rot[6] * axis[2] + axis[8] * rot[8];
		} else {
			result = rot;
		}
		result[0] *= scaleA;
		result[4] *= scaleC;
		result[2] *= scaleA;
		result[3] *= scaleC;
		// A dummy2 of -56 or more returns null after scaling only part of the matrix.
		if (dummy2 >= -56) {
			return null;
		}
		result[8] *= scaleB;
		result[6] *= scaleB;
		result[1] *= scaleA;
		result[7] *= scaleB;
		result[5] *= scaleC;
		return result;
	}
}
