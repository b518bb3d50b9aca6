/**
 * Holds Js5 archive 27, opened during start-up.
 */
final class Archive27Holder {
	/**
	 * Null until start-up opens the archive; read it only afterwards.
	 */
	static Js5 archive27;
}
