/**
 * Holds Js5 archive 6, opened during start-up.
 */
final class Archive6Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive6;
}
