/**
 * Holds the number of ignore-list additions sent.
 */
final class AddIgnoreCounter {
	/**
	 * Starts at zero; static, so one count is shared by the client.
	 */
	static int unusedCounterA;
}
