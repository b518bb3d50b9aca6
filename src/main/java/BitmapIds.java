/**
 * Holds the id of the normal font, and marks a tree of sound sources as not yet mixed.
 */
final class BitmapIds {
	/*
	 * An instance is one sprite placement definition, as BillboardDefinitionLoader.loadDefinition reads
	 * it: which sprite is drawn where a click lands on a model face, its size, its offset and
	 * whether it is mirrored.
	 */
	int id;
	/**
	 * -1 means no sprite until opcode 1 sets one.
	 */
	int spriteId = -1;
	int width;
	int height;
	int offsetX;
	int offsetY;
	boolean mirrored;

	/**
	 * Opcodes, ended by 0: 1 sprite id (ushort); 2 width and height (ushorts); 3 x and y offsets
	 * (shorts); 4 mirrored.
	 */
	final void decode(int id, Packet stream, byte check) {
		this.id = id;
		for (;;) {
			// Data must end with opcode 0. An opcode other than 1 to 4 reads no operands, and the
			// loop goes on.
			int opcode = stream.readUByte(0);
			if (opcode == 0)
				return;
			if (opcode == 1) {
				spriteId = stream.readUShort((byte) -1);
			} else if (opcode == 2) {
				width = stream.readUShort((byte) -1);
				height = stream.readUShort((byte) -1);
			} else if (opcode == 3) {
				// Signed reads, so offsets run from -32768 to 32767.
				offsetX = stream.readShort(4);
				offsetY = stream.readShort(4);
			} else if (opcode == 4) {
				mirrored = true;
			}
		}
	}

	static int p12FullId;

	/**
	 * Clears done on source and, through peekNextSource/pollNextSource, on every source below it, so the
	 * next mix pass takes them all again.
	 */
	static final void activate(AudioStream source, int check) {
		source.done = false;
		// Recursion is as deep as the tree; the walk is on source, not on the child.
		for(AudioStream child = source.peekNextSource(); child != null; child = source.pollNextSource()) activate(child, check);
	}
}
