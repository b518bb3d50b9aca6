/**
 * A definition record of DefinitionCache2: a list of values.
 *
 * Opcodes: 1 a count (ubyte) and that many ints; 0 ends.
 */
class FontDefinition {
	int[] values;

	final void readFontDefinition(byte check, Packet stream) {
		for (;;) {
			int opcode = stream.readUByte(0);
			if (opcode == 0)
				break;
			if (opcode == 1) {
				int count = stream.readUByte(0);
				values = new int[count];
				for (int i = 0; i < count; i++)
					values[i] = stream.readInt(false);
			}
		}
	}

	/**
	 * Definitions of the secondary archive refer to entries of the secondary range: their values
	 * are moved up by 32768.
	 */
	final void rescaleValues(int check) {
		if (values == null)
			return;
		for (int i = 0; i < values.length; i++)
			if (values[i] >= 0)
				values[i] |= 0x8000;
	}
}
