/**
 * Tells whether a toolkit slot is one of the hardware toolkits (any slot but 0, the software
 * toolkit).
 */
class ClickButtons {
	/**
	 * The first argument is ignored; only slot decides the answer.
	 */
	static final boolean isValidClickButton(int dummy, int slot) {
		return slot != 0;
	}
}
