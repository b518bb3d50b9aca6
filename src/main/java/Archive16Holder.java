/**
 * Holds Js5 archive 16, opened during start-up.
 */
final class Archive16Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive16;
}
