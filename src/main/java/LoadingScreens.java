/**
 * The loading screens shown while the client starts.
 */
final class LoadingScreens {
	static LoadingScreen[] screens;
}
