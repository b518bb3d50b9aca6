/**
 * The chat messages, newest first, at most 100: per message its type, sender name and display
 * name, title (clan or channel), text and moderator icon.
 */
class ChatHistory {
	static int[] types = new int[100];
	static String[] names = new String[100];
	static String[] displayNames = new String[100];
	static String[] titles = new String[100];
	static String[] texts = new String[100];
	static int[] modIcons = new int[100];
	static int count;

	/**
	 * Adds a message at the front; the oldest message drops off once there are 100.
	 */
	static final void addMessage(String title, String displayName, String name, int position, int check, String unused, String text, int type, int modIcon) {
		for (int i = 99; i > 0; i--) {
			types[i] = types[i - 1];
			names[i] = names[i - 1];
			displayNames[i] = displayNames[i - 1];
			titles[i] = titles[i - 1];
			texts[i] = texts[i - 1];
			modIcons[i] = modIcons[i - 1];
		}
		types[0] = type;
		names[0] = name;
		displayNames[0] = displayName;
		titles[0] = title;
		texts[0] = text;
		modIcons[0] = modIcon;
		if (count < 100)
			count++;
	}
}
