/**
 * Holds Js5 archive 1, opened during start-up.
 */
final class Archive1Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive1;
}
