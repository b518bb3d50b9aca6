/**
 * One key event of the current cycle, as the keyboard hands it out.
 */
interface KeyRecord {
	/**
	 * In KeyEventNode, the stored character for every kind of event.
	 */
	char getKeyChar(byte check);
}
