class GraphicDecoder {
	/**
	 * Decodes a client script: its name, its int and string local counts, its instruction count,
	 * then per instruction the opcode (a short) and its operand, a string for
	 * ClientScript2Runtime.PUSH_STRING and an int for the others.
	 */
	static final ScriptNode decode(int check, byte[] data) {
		Packet stream = new Packet(data);
		ScriptNode script = new ScriptNode();
		script.name = stream.readString(0);
		// The int local count comes first, then the string local count; the order must match the
		// encoder.
		script.slotCount = stream.readUShort((byte) -18);
		script.maxEntries = stream.readUShort((byte) -18);
		int count = stream.readUShort((byte) -18);
		script.slotIds = new int[count];
		script.slotValues = new int[count];
		script.names = new String[count];
		// Each instruction carries one operand: a string push fills names, any other opcode fills
		// slotValues, and the unused array keeps null or 0.
		for (int pc = 0; pc < count; pc++) {
			script.slotIds[pc] = stream.readUShort((byte) -18);
			if (script.slotIds[pc] == ClientScript2Runtime.PUSH_STRING)
				script.names[pc] = stream.readString(0);
			else
				script.slotValues[pc] = stream.readInt(false);
		}
		return script;
	}
}
