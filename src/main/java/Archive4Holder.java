/**
 * Holds Js5 archive 4, opened during start-up.
 */
final class Archive4Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive4;
}
