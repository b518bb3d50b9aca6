/**
 * A definition of archive group 36: whether it is active, its two lookup ids and a default
 * value, decoded from opcodes (1 primary id, 2 secondary id, 3 inactive, 4 default value; 0
 * ends). Also loads a native library by name.
 */
final class DefinitionEntry {
	ArchiveCache owner;
	int id;
	boolean active = true;
	int primaryId = -1;
	int secondaryId = -1;
	int defaultValue;
	static int renderMode;

	final void decode(boolean check, Packet stream) {
		for (;;) {
			int opcode = stream.readUByte(-77);
			if (opcode == 0)
				break;
			decodeParam(opcode, stream, (byte) 127);
		}
	}

	final void decodeParam(int opcode, Packet stream, byte check) {
		if (opcode == 1)
			primaryId = stream.readUShort((byte) -75);
		else if (opcode == 2)
			secondaryId = stream.readUShort((byte) -75);
		else if (opcode == 3)
			active = false;
		else if (opcode == 4)
			defaultValue = stream.readUByte(-77);
	}

	final void finish(byte check) {
	}

	/**
	 * True when the entry is active; the context does not restrict it further.
	 */
	final boolean isUsable(int check, ClientContext context) {
		return active;
	}

	/**
	 * Loads the native library of that name; false when it cannot be loaded on this machine.
	 */
	static final boolean ensureLibrary(String name, boolean check) {
		try {
			System.loadLibrary(name);
			return true;
		} catch (Throwable throwable) {
			return false;
		}
	}

	/**
	 * The entry keeps no decode buffer of its own, so there is nothing to release.
	 */
	final void releaseBuffer(int check) {
	}
}
