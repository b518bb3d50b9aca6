/**
 * Holds Js5 archive 24, opened during start-up.
 */
final class Archive24Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive24;
}
