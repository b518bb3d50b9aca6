/**
 * An incoming packet type: its opcode and its length (a fixed byte count, or -1 for a byte length
 * prefix and -2 for a short length prefix). Also holds the month names of dates, the id of the
 * bold font, the number of pending packets and the posting of game messages to the chat.
 */
final class IncomingPacket {
	/**
	 * Indexed from 0, so January is MonthsStr[0].
	 */
	static String[] MonthsStr = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	static int b12FullId;
	static int pendingCount;
	int id;
	int size;

	IncomingPacket(int id, int size) {
		this.id = id;
		this.size = size;
	}

	final int getId(boolean check) {
		return id;
	}

	/**
	 * Adds a message of the given type (4: a game message) to the chat history, with no sender.
	 */
	static final void sendChatMessage(int type, int check, String text) {
		// The caller's check is not passed on, and the sender and the other text fields are empty.
		ChatHistory.addMessage("", text, "", type, -109, null, "", 0, 0);
	}
}
