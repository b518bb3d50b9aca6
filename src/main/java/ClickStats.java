/**
 * Counter of button 5 packets.
 */
class ClickStats {
	/**
	 * Number of button 5 packets counted; a static int, so zero at start.
	 */
	static int button5Count;
}
