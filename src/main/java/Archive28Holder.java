/**
 * Holds Js5 archive 28, opened during start-up.
 */
final class Archive28Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive28;
}
