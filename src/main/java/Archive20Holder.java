/**
 * Holds Js5 archive 20, opened during start-up.
 */
final class Archive20Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive20;
}
