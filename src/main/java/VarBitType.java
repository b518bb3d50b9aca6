/**
 * A var bit: the bits startBit..endBit (inclusive) of var baseVar.
 */
final class VarBitType {

	/**
	 * All three stay 0 until opcode 1 is read.
	 */
	int baseVar;
	int startBit;
	int endBit;

	/**
	 * Reads opcodes until 0: opcode 1 gives the base var (unsigned short), the start bit and the
	 * end bit (unsigned bytes).
	 */
	final void decode(Packet stream) {
		for (;;) {
			int opcode = stream.readUByte(-77);
			if (opcode == 0)
				return;
			if (opcode == 1) {
				baseVar = stream.readUShort((byte) -75);
				startBit = stream.readUByte(-77);
				endBit = stream.readUByte(-77);
			}
		}
	}
}
