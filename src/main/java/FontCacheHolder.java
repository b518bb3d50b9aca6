/**
 * One entry of an item set (archive group 30): the item and how it is shown in the set.
 *
 * Opcodes: 1 item id (ushort), 2 stack size (int), 3 model id (ushort), 4 equip slot (byte),
 * 5 colour (int), 6 zoom (ushort), 7 rotation (ushort), 8 stackable (no data); 0 ends.
 */
class FontCacheHolder {
	/**
	 * The defaults stand when an opcode is absent: -1 means none, the stack size is 1 and the zoom
	 * 2000.
	 */
	int itemId = -1;
	int stackSize = 1;
	int modelId = -1;
	int equipSlot = -1;
	int colour;
	int zoom = 2000;
	int rotation;
	boolean stackable;

	/**
	 * Reads opcodes until 0. Opcodes outside 1 to 8 consume no bytes.
	 */
	final void decode(Packet stream, int check) {
		for (;;) {
			int opcode = stream.readUByte(0);
			if (opcode == 0)
				break;
			if (opcode == 1)
				itemId = stream.readUShort((byte) -1);
			else if (opcode == 2)
				stackSize = stream.readInt(false);
			else if (opcode == 3)
				modelId = stream.readUShort((byte) -1);
			else if (opcode == 4)
				equipSlot = stream.readUByte(0);
			else if (opcode == 5)
				colour = stream.readInt(false);
			else if (opcode == 6)
				zoom = stream.readUShort((byte) -1);
			else if (opcode == 7)
				rotation = stream.readUShort((byte) -1);
			else if (opcode == 8)
				stackable = true;
		}
	}
}
