/**
 * Holds Js5 archive 30, opened during start-up.
 */
final class Archive30Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive30;
}
