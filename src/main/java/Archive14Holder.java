/**
 * Holds Js5 archive 14, opened during start-up.
 */
final class Archive14Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive14;
}
