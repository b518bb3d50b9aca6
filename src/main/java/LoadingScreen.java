/**
 * A loading screen shown while the client starts.
 */
abstract class LoadingScreen {
}
