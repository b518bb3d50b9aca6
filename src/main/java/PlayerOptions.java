/**
 * The labels of the eight player options, null where an option is not set.
 */
final class PlayerOptions {
	static String[] options = new String[8];

	/**
	 * Sets a player option from TickerNode.SEND_PLAYER_OPTION_PACKET: its slot (a byte), 1 if it
	 * sorts below the others (a byte, PlayerOptionFlags.lowPriority), its cursor (a short, 65535
	 * for the default, PlayerOptionCursors.cursors) and its label (a string, empty for none).
	 */
	static final void read(Packet stream) {
		// The slot has to be 0 to 7, because all three tables hold eight entries.
		int slot = stream.readUByte(-92);
		// Only a byte of exactly 1 sets the flag, so 0 or 2 both clear it.
		PlayerOptionFlags.lowPriority[slot] = stream.readUByte(-92) == 1;
		int cursor = stream.readUShort((byte) -65);
		// 65535 stands for the default, so no cursor id can be 65535.
		PlayerOptionCursors.cursors[slot] = cursor == 65535 ? -1 : cursor;
		String label = stream.readString(0);
		// An empty label clears the option to null instead of storing it.
		options[slot] = label.length() == 0 ? null : label;
	}
}
