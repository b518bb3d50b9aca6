/**
 * A var's type. Mode 0 vars are flagged pending when the variables are set up.
 */
final class VarType {

	/**
	 * decode never sets this, so it stays 0 and every var counts as mode 0.
	 */
	int mode;
	// The encoded record, kept as read.
	byte[] data;

	/**
	 * Keeps the record's bytes. Opcode 0 ends a record; no other opcode is read here yet, so the
	 * type keeps its defaults.
	 */
	final void decode(Packet stream) {
		// Copies from the current position to the end without moving the position.
		int length = stream.data.length - stream.position;
		data = new byte[length];
		for (int index = 0; index < length; index++)
			data[index] = stream.data[stream.position + index];
	}
}
