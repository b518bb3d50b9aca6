/**
 * Decodes a parameter definition from a Packet. decodeParams reads opcode bytes until a zero and
 * passes each one to decodeParam. Opcode 1 sets `type` from a byte mapped through
 * GameSettings.decodeCp1252, 2 reads a big-endian int default, 4 clears `visible`, and 5 reads a
 * NUL-terminated string default; any other opcode consumes nothing further. isString tests whether
 * `type` is 's'. The static mapSphericalUv offsets a point, transforms it by a 3x3 matrix and
 * turns its direction into spherical u and v (atan2 over 2π plus 0.5, asin over π plus 0.5 and the
 * offset). Modes 1 to 3 rotate or flip these, and the results go to shared TextureState and
 * TextureNode fields.
 */
final class ParamType {
	private char        type;
	int                 defaultint;
	String              defaultstr;
	boolean             visible = true;
	static int anInt4008;
	static String currentPassword = "";
	static int edge_t_sprite_id;
	static GameShell active_gameshell = null;
	static int          anInt3999;
	static int          anInt4005;
	static int          anInt4004;

	final void decodeParams(Packet stream, int i) {
		if (i != -14230) {
			defaultstr = null;
		}
		anInt4005++;
		for (;;) {
			int opcode = stream.readUByte(89);
			if (opcode == 0) {
				return;
			}
			decodeParam(-15007, opcode, stream);
		}
	}

	private final void decodeParam(int i, int opcode, Packet stream) {
		if (opcode == 1) {
			type = GameSettings.decodeCp1252(stream.readByte(i ^ 0x308476f1), true);
		} else if (opcode != 2) {
			if (opcode != 4) {
				if (opcode == 5) {
					defaultstr = stream.readString(-118);
				}
			} else {
				visible = false;
			}
		} else {
			defaultint = stream.readInt(false);
		}
		if (i == -15007) {
			anInt4004++;
		}
	}

	final boolean isString(int i) {
		anInt4008++;
		if (i != 115) {
			decodeParam(-5, 31, null);
		}
		if (type != 's') {
			return false;
		}
		return true;
	}

	static final void mapSphericalUv(int ox, int px, int oy, int py, float[] matrix, float offset, int mode, int oz, int pz, int axis) {
		py -= oz;
		pz -= oy;
		anInt3999++;
		px -= ox;
		float x = matrix[2] * pz + (py * matrix[1] + px * matrix[0]);
		final float y = pz * matrix[5] + (matrix[axis] * py + matrix[3] * px);
		float z = matrix[7] * py + px * matrix[6] + matrix[8] * pz;
		float length = (float) Math.sqrt(z * z + (y * y + x * x));
		float u = (float) Math.atan2(x, z) / 6.2831855F + 0.5F;
		float v = 0.5F + (float) Math.asin(y / length) / 3.1415927F + offset;
		if (mode != 1) {
			if (mode == 2) {
				u = -u;
				v = -v;
			} else if (mode == 3) {
				float tmp = u;
				u = v;
				v = -tmp;
			}
		} else {
			float tmp = u;
			u = -v;
			v = tmp;
		}
		TextureState.sphereU = u;
		TextureNode.sphereV = v;
	}
	
	public ParamType() {
		/* empty */
	}
	
	public static void resetPassword(int check) {
		currentPassword = null;
		if (check != 1) {
			resetPassword(-46);
		}
	}

}
