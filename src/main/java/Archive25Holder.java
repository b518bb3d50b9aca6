/**
 * Holds Js5 archive 25, opened during start-up.
 */
final class Archive25Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive25;
}
