/**
 * Holds Js5 archive 19, opened during start-up.
 */
final class Archive19Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive19;
}
