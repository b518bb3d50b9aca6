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

	/**
	 * Adds a message at the front; the oldest message drops off once there are 100.
	 */
	static final void addMessage(String displayName, String text, String name, int type, int check, String unused, String shownName, int flags, int modIcon) {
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
		if (count < 100)
			count++;
	}
}
