import java.awt.event.KeyEvent;

/**
 * AWT key code to internal key index (0 for keys the client ignores; bit 128 marks a key that
 * reports only its release). The indices the client code reads are filled: the function keys 1 to
 * 12, the arrow keys 96 to 99, shift 81, control 82 and alt 86; ModelBatcher.initKeyMap adds the
 * punctuation keys of the OS. Enter and backspace end and edit the message being typed
 * (ChatHistory.type).
 */
class KeyCodeTable {
	static final int LEFT = 96;
	static final int RIGHT = 97;
	static final int UP = 98;
	static final int DOWN = 99;
	/**
	 * Holds AWT codes 0 to 520; a larger code is out of range.
	 */
	static int[] keyCodeMap = new int[521];

	static {
		// VK_F1 to VK_F12 are consecutive in AWT, so F1 maps to 1 and F12 to 12.
		for (int key = 0; key < 12; key++)
			keyCodeMap[KeyEvent.VK_F1 + key] = key + 1;
		keyCodeMap[KeyEvent.VK_LEFT] = LEFT;
		keyCodeMap[KeyEvent.VK_RIGHT] = RIGHT;
		keyCodeMap[KeyEvent.VK_UP] = UP;
		keyCodeMap[KeyEvent.VK_DOWN] = DOWN;
		keyCodeMap[KeyEvent.VK_SHIFT] = 81;
		keyCodeMap[KeyEvent.VK_CONTROL] = 82;
		keyCodeMap[KeyEvent.VK_ALT] = 86;
		// ENTER and BACKSPACE are constants declared below, so their values are already in place
		// here.
		keyCodeMap[KeyEvent.VK_ENTER] = KeyCodeTable.ENTER;
		keyCodeMap[KeyEvent.VK_BACK_SPACE] = KeyCodeTable.BACKSPACE;
	}

	static final int ENTER = 84;
	static final int BACKSPACE = 85;
}
