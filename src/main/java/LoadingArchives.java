/**
 * Archive 32, which holds the loading screen images.
 */
final class LoadingArchives {
	/**
	 * Null until assigned.
	 */
	static Js5 archive32;
}
