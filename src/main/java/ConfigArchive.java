/**
 * Holder of the config archive (archive 2).
 */
class ConfigArchive {
	/**
	 * Starts null; a read before the archive is set finds nothing.
	 */
	static Js5 archive2;
}
