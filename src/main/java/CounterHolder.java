/**
 * Counter of keep-alive packets sent.
 */
class CounterHolder {
	/**
	 * Only counts up from 0; nothing in this class resets it.
	 */
	static int spareCounter;
}
