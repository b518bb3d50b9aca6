/**
 * The connection to the update server that the master index loader fetches over.
 */
final class NetState {
	/**
	 * One static connection for every loader of this class.
	 */
	static StreamCodec js5Connection;
}
