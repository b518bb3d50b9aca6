/**
 * A ground underlay type: the colour of the ground it covers. Decoded as opcodes until 0: 1 the
 * RGB colour, three bytes.
 */
final class UnderlayType {
	/**
	 * Stays 0 until opcode 1 sets it.
	 */
	int colour;

	final void decode(Packet stream) {
		for (int opcode; (opcode = stream.readUByte(-92)) != 0;)
			if (opcode == 1)
				colour = stream.read24BitInt(-118);
	}
}
