/**
 * A byte buffer that vertex data is written into before it is uploaded to the GL toolkit: floats
 * in either byte order, colour bytes as they are.
 */
final class VertexPacket extends Packet {
	VertexPacket(int length) {
		super(length);
	}

	/**
	 * Writes the float's four bytes least significant first, for a little-endian machine.
	 */
	final void writeFloat(float value, int check) {
		// Raw bits keep NaN payloads as they are. 1.0f writes 00 00 80 3f.
		int bits = Float.floatToRawIntBits(value);
		data[position++] = (byte) bits;
		data[position++] = (byte) (bits >> 8);
		data[position++] = (byte) (bits >> 16);
		data[position++] = (byte) (bits >> 24);
	}

	/**
	 * Writes the float's four bytes most significant first, for a big-endian machine.
	 */
	final void writeFloat(byte check, float value) {
		// 1.0f writes 3f 80 00 00.
		int bits = Float.floatToRawIntBits(value);
		data[position++] = (byte) (bits >> 24);
		data[position++] = (byte) (bits >> 16);
		data[position++] = (byte) (bits >> 8);
		data[position++] = (byte) bits;
	}
}
