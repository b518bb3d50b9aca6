/**
 * Holds Js5 archive 22, opened during start-up.
 */
final class Archive22Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive22;
}
