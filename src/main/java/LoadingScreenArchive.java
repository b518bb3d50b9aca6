/**
 * Archive 33, which holds the loading screen definitions.
 */
final class LoadingScreenArchive {
	/**
	 * Null until assigned.
	 */
	static Js5 archive33;
}
