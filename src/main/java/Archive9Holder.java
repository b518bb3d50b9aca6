/**
 * Holds Js5 archive 9, opened during start-up.
 */
final class Archive9Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive9;
}
