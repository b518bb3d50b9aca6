/**
 * A ground overlay type: the colour of the tiles it covers and the texture drawn on them (-1 for
 * none). Decoded as opcodes until 0: 1 the RGB colour, three bytes; 2 the texture id, a ushort.
 */
final class OverlayType {
	int colour;
	int texture = -1;

	final void decode(Packet stream) {
		// Unknown opcodes read no bytes, so the byte after one is taken as the next opcode.
		for (int opcode; (opcode = stream.readUByte(-92)) != 0;) {
			if (opcode == 1)
				colour = stream.read24BitInt(-118);
			else if (opcode == 2)
				texture = stream.readUShort((byte) -65);
		}
	}
}
