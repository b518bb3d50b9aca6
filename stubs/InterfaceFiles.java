/*
 * Stand-in for the interface files of the game's cache (archive 3), which are not part of this
 * client: UpdateServer serves these. Each component is written in the layout that
 * RtInterface.decode reads (a first byte of 255: no op byte, which InterfaceLoader requires),
 * with only the fields these components use set.
 */
final class InterfaceFiles {
	/** The interface groups: the login screen (named "loginscreen", which the start-up finds) and the game frame. */
	static final int LOGIN_SCREEN = 0;
	static final int GAME_FRAME = 1;
	/** The child of the game frame that holds the button with an option. */
	static final int BUTTON = 4;

	/**
	 * The login screen: a container over the whole window, filled dark, a framed box in its
	 * middle and in it the title, centred.
	 */
	static byte[][] loginScreen() {
		return new byte[][] {
			component(0, null, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, -1, new Object[] { 0, 0, 0 }, 0, null),
			component(3, null, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, 0, new Object[] { 0x102030, 1, 0 }, 0, null),
			component(3, null, new int[] { 0, 0, 300, 120, 0, 0, 1, 1 }, 0, new Object[] { 0xc0a040, 0, 0 }, 0, null),
			text(0, new int[] { 0, 10, 300, 30, 0, 0, 1, 1 }, 2, "Login", 0xffff00, 1, 1),
		};
	}

	/**
	 * The game frame: a container over the whole window that leaves the scene seen; at its
	 * bottom left the chat box (a container filled dark, with its text bottom-aligned and
	 * wrapped); at its top right a button (a container named "Button", whose option 1 "Press"
	 * is enabled, filled, with its label).
	 */
	static byte[][] gameFrame() {
		return new byte[][] {
			component(0, null, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, -1, new Object[] { 0, 0, 0 }, 0, null),
			component(0, null, new int[] { 5, 5, 500, 110, 0, 0, 0, 2 }, 0, new Object[] { 0, 0, 0 }, 0, null),
			component(3, null, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, 1, new Object[] { 0x303030, 1, 0 }, 0, null),
			text(1, new int[] { 0, 0, 10, 10, 1, 1, 1, 1 }, 0, "", 0xffffff, 0, 2),
			component(0, "Button", new int[] { 10, 10, 80, 24, 0, 0, 2, 0 }, 0, new Object[] { 0, 0, 0 }, 2, new String[] { "Press" }),
			component(3, null, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, BUTTON, new Object[] { 0x806020, 1, 0 }, 0, null),
			text(BUTTON, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, 1, "Press", 0xffffff, 1, 1),
		};
	}

	/**
	 * A text component: font, label, colour, and its horizontal and vertical alignment (0 left
	 * or top, 1 centred, 2 right or bottom).
	 */
	private static byte[] text(int parent, int[] place, int font, String label, int colour, int alignX, int alignY) {
		return component(4, null, place, parent, new Object[] { font, label, 0, 0, 0, 0, colour, 0 }, 0, null, alignX, alignY);
	}

	private static byte[] component(int type, String name, int[] place, int parent, Object[] fields, int settings, String[] options) {
		return component(type, name, place, parent, fields, settings, options, 0, 0);
	}

	/**
	 * One component: its type (with its name, if any), place (x, y, width, height, then the
	 * width, height, x and y modes), parent child (-1 none), the fields of its type (an Integer
	 * is written as its type's field fixes: colours and ints as 4 bytes, the font as 2, the
	 * others as 1), its settings (bit 1 + n enables option n), its options' labels and the
	 * alignment of its text.
	 */
	private static byte[] component(int type, String name, int[] place, int parent, Object[] fields, int settings, String[] options, int alignX, int alignY) {
		Packet out = new Packet(new byte[1000]);
		out.writeByte((byte) 0, 255);
		out.writeByte((byte) 0, name != null ? type | 0x80 : type);
		if (name != null)
			out.writeString(0, name);
		out.writeShort(0, 0);
		for (int index = 0; index < 4; index++)
			out.writeShort(0, place[index]);
		for (int index = 4; index < 8; index++)
			out.writeByte((byte) 0, place[index]);
		out.writeShort(0, parent < 0 ? 0xffff : parent);
		out.writeByte((byte) 0, 0);
		for (int index = 0; index < fields.length; index++) {
			Object field = fields[index];
			if (field instanceof String)
				out.writeString(0, (String) field);
			else if (type == 0 && index < 2 || type == 4 && index == 0)
				out.writeShort(0, (Integer) field);
			else if (type == 3 && index == 0 || type == 4 && index == 6)
				out.writeInt((Integer) field, (byte) 27);
			else
				out.writeByte((byte) 0, (Integer) field);
		}
		out.writeMedium(settings, 120);
		out.writeByte((byte) 0, 0);
		out.writeString(0, "");
		out.writeByte((byte) 0, options == null ? 0 : options.length);
		for (int index = 0; options != null && index < options.length; index++)
			out.writeString(0, options[index]);
		out.writeString(0, "");
		out.writeByte((byte) 0, alignX);
		out.writeByte((byte) 0, alignY);
		out.writeByte((byte) 0, 0);
		out.writeString(0, "");
		for (int index = 0; index < 20 + 5; index++)
			out.writeByte((byte) 0, 0);
		byte[] data = new byte[out.position];
		System.arraycopy(out.data, 0, data, 0, data.length);
		return data;
	}
}
