/**
 * The loading screens shown while the client starts, in the order they take over; null while
 * there are none.
 */
final class LoadingScreens {
	/**
	 * Null means no screens, so readers must test it before indexing.
	 */
	static LoadingScreen[] screens;
}
