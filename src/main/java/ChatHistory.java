/**
 * The chat messages, newest first, at most 100: per message its type (2 a player's public chat),
 * flags, the sender's display name, account name and name as shown (with its icons), the text
 * and the moderator icon.
 */
class ChatHistory {
	static int[] types = new int[100];
	static int[] flags = new int[100];
	static String[] displayNames = new String[100];
	static String[] names = new String[100];
	static String[] shownNames = new String[100];
	static String[] texts = new String[100];
	static int[] modIcons = new int[100];
	static int count;
	/** The message being typed. */
	static String input = "";

	/**
	 * Message n (0 the newest) as the chat box shows it: the shown name, if any, and the text;
	 * "" past the last message.
	 */
	static final String line(int n) {
		// Slots at or past count hold no message yet.
		if (n >= count)
			return "";
		// An empty or null shown name falls back to the display name. If both are empty, only the
		// text is shown.
		String name = shownNames[n] != null && shownNames[n].length() > 0 ? shownNames[n] : displayNames[n];
		return name != null && name.length() > 0 ? name + ": " + texts[n] : texts[n];
	}

	/**
	 * Adds a message at the front; the oldest message drops off once there are 100.
	 */
	static final void addMessage(String displayName, String text, String name, int type, int check, String unused, String shownName, int flags, int modIcon) {
		// Shifts from the back, so each slot is read before it is overwritten; the message in slot
		// 99 is lost.
		for (int i = 99; i > 0; i--) {
			types[i] = types[i - 1];
			ChatHistory.flags[i] = ChatHistory.flags[i - 1];
			displayNames[i] = displayNames[i - 1];
			names[i] = names[i - 1];
			shownNames[i] = shownNames[i - 1];
			texts[i] = texts[i - 1];
			modIcons[i] = modIcons[i - 1];
		}
		types[0] = type;
		ChatHistory.flags[0] = flags;
		displayNames[0] = displayName;
		names[0] = name;
		shownNames[0] = shownName;
		texts[0] = text;
		modIcons[0] = modIcon;
		// count stops at 100, the size of every array.
		if (count < 100)
			count++;
		// Runs after the arrays are updated, so the hooks see the new message.
		ClientScript2Runtime.runChatHooks();
	}

	/**
	 * The cycle's typing into the message being typed: a typed character is added, backspace
	 * takes the last one off and enter sends the message as public chat (ChatPackets.sendPublic);
	 * the chat box is then made again.
	 */
	static final void type() {
		String typed = input;
		for (int index = 0; index < KeyboardState.eventCount; index++) {
			KeyEventNode event = (KeyEventNode) ClientGlobals.keyEvents[index];
			// State 3 carries a typed character and state 0 a key press. Input stops at 80
			// characters, and further characters are dropped.
			if (event.state == 3 && typed.length() < 80)
				typed += event.keyChar;
			else if (event.state == 0 && event.keyIndex == KeyCodeTable.BACKSPACE && typed.length() > 0)
				typed = typed.substring(0, typed.length() - 1);
			else if (event.state == 0 && event.keyIndex == KeyCodeTable.ENTER && typed.length() > 0) {
				// Only reached with text, so enter on an empty line sends nothing.
				ChatPackets.sendPublic(typed);
				typed = "";
			}
		}
		// Hooks run only when the text changed. Sending a message resets it to "", which counts as
		// a change.
		if (!typed.equals(input)) {
			input = typed;
			ClientScript2Runtime.runChatHooks();
		}
	}
}
