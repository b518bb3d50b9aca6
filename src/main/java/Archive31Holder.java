/**
 * Archive 31, opened during start-up and waited for once the toolkits' native libraries are
 * loaded: the archive every toolkit is created with (ClientInputStream, ObjTypeRenderer).
 */
final class Archive31Holder {
	/**
	 * Null until start-up opens it; it must be set before any toolkit is created.
	 */
	static Js5 archive31;
}
