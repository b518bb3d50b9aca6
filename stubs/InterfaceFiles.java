/*
 * Stand-in for the interface and client script files of the game's cache (archives 3 and 12)
 * and its param types (archive 2, group 11), which are not part of this client: UpdateServer
 * serves these. Each component is written in the layout that RtInterface.decode reads (a first
 * byte of 255: no op byte, which InterfaceLoader requires), with only the fields these
 * components use set; each script in the layout that GraphicDecoder.decode reads, with the
 * opcodes of ClientScript2Runtime; each param type in the layout of ParamType.decodeParams.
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
	 * wrapped, which the chat script (1) makes); at its top right, one under the other, four
	 * buttons, each a container named "Button" whose option 1 is enabled, filled, with its
	 * label: "Press" runs script 0 with the argument "Pressed ", "Ignore", "Join" and "Rank" run
	 * scripts 2 to 4 on the text being typed (Rank with the rank 1); at its top left a model
	 * component (MODEL) with the NPC's model (3), as ComponentRenderer.drawModel reads its values:
	 * turned an eighth of a turn, its middle moved to the eye's line, 2048 units ahead of the eye
	 * at focal lengths of 384 pixels; under it an item component (ITEM: a sprite component,
	 * no sprite of its own, whose chat hook, script 7, sets the object type it shows to the
	 * ground item's, GameServer.ITEM_TYPE); under the four buttons, "Unfriend" and "Unignore"
	 * run scripts 5 and 6 on the text being typed; under them, "Spark" (SPARK), whose use entry
	 * enters target mode.
	 */
	static byte[][] gameFrame() {
		java.util.List files = new java.util.ArrayList();
		files.add(component(0, null, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, -1, new Object[] { 0, 0, 0 }, 0, null, 0, 0, null, null));
		files.add(component(0, null, new int[] { 5, 5, 500, 110, 0, 0, 0, 2 }, 0, new Object[] { 0, 0, 0 }, 0, null, 0, 0, null, null));
		files.add(component(3, null, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, 1, new Object[] { 0x303030, 1, 0 }, 0, null, 0, 0, null, null));
		files.add(component(4, null, new int[] { 0, 0, 10, 10, 1, 1, 1, 1 }, 1, new Object[] { 0, "", 0, 0, 0, 0, 0xffffff, 0 }, 0, null, 0, 2, null, new Object[] { 1 }));
		String[] labels = { "Press", "Ignore", "Join", "Rank" };
		Object[][] hooks = { { 0, "Pressed " }, { 2 }, { 3 }, { 4, 1 } };
		for (int button = 0; button < labels.length; button++)
			button(files, button, labels[button], hooks[button]);
		files.add(component(6, null, new int[] { 10, 10, 140, 140, 0, 0, 0, 0 }, 0, new Object[] { 3, 0, 190, 384, 0, 384, 2048, 0xffff, 0, 2048, 0, 0 }, 0, null));
		files.add(component(5, null, new int[] { 10, 160, 36, 32, 0, 0, 0, 0 }, 0, new Object[] { -1, 0, 0, 0, 0, 0, 0, 0, 0 }, 0, null, 0, 0, null, new Object[] { 7, GameServer.ITEM_TYPE }));
		button(files, 4, "Unfriend", new Object[] { 5 });
		button(files, 5, "Unignore", new Object[] { 6 });
		files.add(component(0, null, new int[] { 10, 10 + 30 * 6, 80, 24, 0, 0, 2, 0 }, 0, new Object[] { 0, 0, 0 }, TARGET_MASK << 11, null, 0, 0, null, null, "Cast", "Spark"));
		files.add(component(3, null, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, SPARK, new Object[] { 0x2060a0, 1, 0 }, 0, null, 0, 0, null, null));
		files.add(text(SPARK, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, 1, "Spark", 0xffffff, 1, 1));
		return (byte[][]) files.toArray(new byte[0][]);
	}

	/**
	 * A button in row row of the game frame's top right: a container named "Button" whose option
	 * 1, label, runs the hook; filled, with its label.
	 */
	private static void button(java.util.List files, int row, String label, Object[] hook) {
		int id = files.size();
		files.add(component(0, "Button", new int[] { 10, 10 + 30 * row, 80, 24, 0, 0, 2, 0 }, 0, new Object[] { 0, 0, 0 }, 2, new String[] { label }, 0, 0, hook, null));
		files.add(component(3, null, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, id, new Object[] { 0x806020, 1, 0 }, 0, null, 0, 0, null, null));
		files.add(text(id, new int[] { 0, 0, 0, 0, 1, 1, 0, 0 }, 1, label, 0xffffff, 1, 1));
	}

	/** The child of the game frame that the press script writes to: the Press button's label. */
	static final int PRESS_LABEL = BUTTON + 2;
	/** The game frame's model component, after the four buttons' three components each. */
	static final int MODEL = BUTTON + 12;
	/** The game frame's item component. */
	static final int ITEM = MODEL + 1;
	/**
	 * The game frame's "Spark" (after ITEM and the two buttons under the four): its use entry
	 * "Cast" enters target mode with every target of the mask (players, oneself, NPCs, locations,
	 * ground items, tiles).
	 */
	static final int SPARK = ITEM + 7;
	static final int TARGET_MASK = 0x7f;

	/**
	 * The scripts, by id: 0 shows on the Press button's label its argument followed by param 0
	 * of the component (its type's default, 5) plus 10; 1 makes the chat box's text: the five
	 * newest messages, oldest first, and the text being typed, a line each; 2 adds the typed
	 * name to the ignore list; 3 joins the typed name's friends chat; 4 gives the typed name
	 * the rank of its argument in the friends chat; 5 takes the typed name off the friends list,
	 * 6 off the ignore list; 7 sets the object type that its component shows to its argument.
	 */
	static byte[][] scripts() {
		Object[] chat = new Object[5 * 4 + 8];
		for (int line = 0; line < 5; line++)
			System.arraycopy(new Object[] { ClientScript2Runtime.CHAT_LINE, 4 - line, ClientScript2Runtime.PUSH_STRING, "<br>" }, 0, chat, 4 * line, 4);
		System.arraycopy(new Object[] { ClientScript2Runtime.PUSH_STRING, "<col=ffff00>", ClientScript2Runtime.CHAT_INPUT, 0, ClientScript2Runtime.SET_TEXT, -1, ClientScript2Runtime.RETURN, 0 }, 0, chat, 20, 8);
		return new byte[][] {
			script("press", ClientScript2Runtime.LOAD_STRING, 0, ClientScript2Runtime.PARAM, 0, ClientScript2Runtime.PUSH_INT, 10, ClientScript2Runtime.ADD, 0,
					ClientScript2Runtime.INT_TO_STRING, 0, ClientScript2Runtime.JOIN, 0, ClientScript2Runtime.SET_TEXT, GAME_FRAME << 16 | PRESS_LABEL, ClientScript2Runtime.RETURN, 0),
			script("chat", join(chat)),
			script("ignore", ClientScript2Runtime.CHAT_INPUT, 0, ClientScript2Runtime.IGNORE_ADD, 0),
			script("join", ClientScript2Runtime.CHAT_INPUT, 0, ClientScript2Runtime.FRIENDS_CHAT_JOIN, 0),
			script("rank", ClientScript2Runtime.LOAD_INT, 0, ClientScript2Runtime.CHAT_INPUT, 0, ClientScript2Runtime.FRIENDS_CHAT_RANK, 0),
			script("unfriend", ClientScript2Runtime.CHAT_INPUT, 0, ClientScript2Runtime.FRIEND_REMOVE, 0),
			script("unignore", ClientScript2Runtime.CHAT_INPUT, 0, ClientScript2Runtime.IGNORE_REMOVE, 0),
			script("item", ClientScript2Runtime.LOAD_INT, 0, ClientScript2Runtime.SET_OBJECT, -1),
		};
	}

	/**
	 * Instructions that push strings, each but the first followed by a JOIN, so that they make
	 * one string.
	 */
	private static Object[] join(Object[] pushes) {
		java.util.List out = new java.util.ArrayList();
		for (int index = 0; index < pushes.length; index += 2) {
			out.add(pushes[index]);
			out.add(pushes[index + 1]);
			Object opcode = pushes[index];
			if (index > 0 && (opcode.equals(ClientScript2Runtime.CHAT_LINE) || opcode.equals(ClientScript2Runtime.PUSH_STRING) || opcode.equals(ClientScript2Runtime.CHAT_INPUT))) {
				out.add(ClientScript2Runtime.JOIN);
				out.add(0);
			}
		}
		return out.toArray();
	}

	/** The param types, by id: 0 an int param ('i') whose default is 5. */
	static byte[][] paramTypes() {
		return new byte[][] { { 1, 'i', 2, 0, 0, 0, 5, 0 } };
	}

	/**
	 * A script: its name, 4 int and 4 string locals, then its instructions, given as opcode and
	 * operand pairs (a String operand for PUSH_STRING).
	 */
	private static byte[] script(String name, Object... instructions) {
		Packet out = new Packet(new byte[1000]);
		out.writeString(0, name);
		out.writeShort(0, 4);
		out.writeShort(0, 4);
		out.writeShort(0, instructions.length / 2);
		for (int index = 0; index < instructions.length; index += 2) {
			out.writeShort(0, (Integer) instructions[index]);
			if (instructions[index + 1] instanceof String)
				out.writeString(0, (String) instructions[index + 1]);
			else
				out.writeInt((Integer) instructions[index + 1], (byte) 27);
		}
		return bytes(out);
	}

	/**
	 * A text component: font, label, colour, and its horizontal and vertical alignment (0 left
	 * or top, 1 centred, 2 right or bottom).
	 */
	private static byte[] text(int parent, int[] place, int font, String label, int colour, int alignX, int alignY) {
		return component(4, null, place, parent, new Object[] { font, label, 0, 0, 0, 0, colour, 0 }, 0, null, alignX, alignY, null, null);
	}

	private static byte[] component(int type, String name, int[] place, int parent, Object[] fields, int settings, String[] options) {
		return component(type, name, place, parent, fields, settings, options, 0, 0, null, null);
	}

	/**
	 * One component: its type (with its name, if any), place (x, y, width, height, then the
	 * width, height, x and y modes), parent child (-1 none), the fields of its type (an Integer
	 * is written as its type's field fixes: colours and ints as 4 bytes, the font and a model's
	 * values but its two flags as 2, the others as 1), its settings (bit 1 + n enables option n),
	 * its options' labels, the alignment of its text, and the script and arguments of its option
	 * hook and its chat hook (of the 20 hooks decoded, the 10th, RtInterface.opScriptArgs, and the
	 * 20th, hook_4212).
	 */
	private static byte[] component(int type, String name, int[] place, int parent, Object[] fields, int settings, String[] options, int alignX, int alignY, Object[] opHook, Object[] chatHook) {
		return component(type, name, place, parent, fields, settings, options, alignX, alignY, opHook, chatHook, "", "");
	}

	/**
	 * One component, with the verb of its use entry (RtInterface.action_text) and what target
	 * mode names it (tooltip); settings with a target mask (bits 11 to 17) go on with the three
	 * script ids that decode then reads, none.
	 */
	private static byte[] component(int type, String name, int[] place, int parent, Object[] fields, int settings, String[] options, int alignX, int alignY, Object[] opHook, Object[] chatHook, String useText, String targetName) {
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
			else if (type == 0 && index < 2 || type == 4 && index == 0 || type == 6 && index != 8 && index != 11)
				out.writeShort(0, (Integer) field);
			else if (type == 3 && index == 0 || type == 4 && index == 6)
				out.writeInt((Integer) field, (byte) 27);
			// A sprite's (5): its sprite, tint colour and colour as 4 bytes, its rotation as 2.
			else if (type == 5 && index == 1)
				out.writeShort(0, (Integer) field);
			else if (type == 5 && (index == 0 || index == 5 || index == 8))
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
		out.writeString(0, useText);
		out.writeByte((byte) 0, alignX);
		out.writeByte((byte) 0, alignY);
		out.writeByte((byte) 0, 0);
		out.writeString(0, targetName);
		for (int index = 0; (settings >> 11 & 0x7f) != 0 && index < 3; index++)
			out.writeShort(0, 0xffff);
		for (int hook = 0; hook < 20; hook++) {
			Object[] values = hook == 9 ? opHook : hook == 19 ? chatHook : null;
			out.writeByte((byte) 0, values == null ? 0 : values.length);
			for (int index = 0; values != null && index < values.length; index++) {
				out.writeByte((byte) 0, values[index] instanceof String ? 1 : 0);
				if (values[index] instanceof String)
					out.writeString(0, (String) values[index]);
				else
					out.writeInt((Integer) values[index], (byte) 27);
			}
		}
		for (int index = 0; index < 5; index++)
			out.writeByte((byte) 0, 0);
		return bytes(out);
	}

	private static byte[] bytes(Packet out) {
		byte[] data = new byte[out.position];
		System.arraycopy(out.data, 0, data, 0, data.length);
		return data;
	}
}
