/**
 * Menu options the client handles itself, without a packet.
 */
final class MiscMenuActions {
	static int handleCount;

	/**
	 * Options 1001, 1003, 1006, 1010 and 1011 come here. No handler acts on them; they are only
	 * counted.
	 */
	static final void handle(byte check, int localX, int option, int arg) {
		handleCount++;
	}
}
