/**
 * Holds Js5 archive 29, opened during start-up.
 */
final class Archive29Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive29;
}
