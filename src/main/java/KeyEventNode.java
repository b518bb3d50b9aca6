/**
 * One key event queued by the keyboard listener: the internal key index, the character typed,
 * the kind (0 pressed, 1 released, 2 held, 3 typed, -1 focus lost), the modifier mask and the time.
 */
final class KeyEventNode extends CacheNode implements KeyRecord {
	int keyIndex;
	char keyChar;
	int state;
	int modifiers;
	long time;

	@Override
	public final char getKeyChar(byte check) {
		// The check argument is ignored; the stored character is returned for every kind of event.
		return keyChar;
	}
}
