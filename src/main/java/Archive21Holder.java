/**
 * Holds Js5 archive 21, opened during start-up.
 */
final class Archive21Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive21;
}
