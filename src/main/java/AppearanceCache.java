/**
 * The last appearance block received for each player slot, kept to re-apply it.
 */
final class AppearanceCache {
	/**
	 * One entry per player slot, so an index must be 0 to 2047.
	 */
	static Packet[] appearances = new Packet[2048];
}
