/**
 * Counts the map-loaded packets sent.
 */
final class PacketCounters {
	/**
	 * A plain int that wraps negative past 2,147,483,647 sends.
	 */
	static int sentCount;
}
