/*
 * Part of the stand-in update server (UpdateServer): the texture files of the cache it serves,
 * in the layouts that TextureLoader and TextureDefinition read. An operation record is a skipped
 * byte, the operation type (WidgetFactory.createDef), the rows its buffer keeps (255 for all),
 * a parameter count and the parameters, then one byte per sub-operation slot; a definition is a
 * count of records and the index of the one whose output is the texture.
 */
final class TextureFiles {
	static final int CLAMP = 3, GRADIENT = 8, HORIZONTAL_GRADIENT = 10, NOISE = 13, RANDOM_BRICK = 16, SPRITE = 19;

	static final byte[][] DEFINITIONS = {
		// White noise, clamped to 0..4096 in its monochrome output.
		bytes(2, 0, NOISE, 255, 0, 0, CLAMP, 255, 1, 2, 1, 0, 1),
		// Courses of bricks laid by a generator seeded with 7, their shades through a gradient
		// from grey (the bevelled edges) to brick red.
		bytes(2, 0, RANDOM_BRICK, 255, 1, 0, 7, 0, GRADIENT, 255, 1, 0, 0, 2, 0, 0, 0x50, 0x48, 0x40, 4096 >> 8, 0, 0xa0, 0x38, 0x20, 0, 1),
		// The horizontal ramp through a gradient from dark red to yellow.
		bytes(2, 0, HORIZONTAL_GRADIENT, 255, 0, 0, GRADIENT, 255, 1, 0, 0, 2, 0, 0, 0x60, 0, 0, 4096 >> 8, 0, 0xff, 0xff, 0x20, 0, 1),
		// The image of archive 8, group 3.
		bytes(1, 0, SPRITE, 255, 1, 0, 0, 3, 0),
	};

	/**
	 * The texture table of count textures, one column per property: each present, shown and
	 * solid, the rest 0.
	 */
	static byte[] table(int count) {
		// Columns: present, shown, mirror, blend, tiled, four offsets and scales, rotation (two
		// bytes), alpha, tint, wrap, solid, depth, smooth, clamp, repeat, priority, colour (four
		// bytes), visible.
		int[] widths = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 1 };
		int[] values = { 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1 };
		int size = 2;
		for (int width : widths)
			size += width * count;
		byte[] table = new byte[size];
		table[0] = (byte) (count >> 8);
		table[1] = (byte) count;
		int position = 2;
		for (int column = 0; column < widths.length; column++)
			for (int texture = 0; texture < count; texture++) {
				table[position + widths[column] - 1] = (byte) values[column];
				position += widths[column];
			}
		return table;
	}

	/**
	 * An 8 by 8 image of 2 by 2 squares in two colours, in the sprite layout FontGlyphs decodes.
	 */
	static byte[] checkerImage() {
		int[] header = { 0, 1, 0, 8, 0, 8, 3, 0x40, 0x80, 0xc0, 0xe0, 0xc0, 0x40, 0, 0, 0, 0, 0, 8, 0, 8, 0 };
		byte[] image = new byte[header.length + 64];
		for (int i = 0; i < header.length; i++)
			image[i] = (byte) header[i];
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				image[header.length + y * 8 + x] = (byte) ((x / 2 + y / 2) % 2 + 1);
		return image;
	}

	private static byte[] bytes(int... values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			bytes[i] = (byte) values[i];
		return bytes;
	}
}
