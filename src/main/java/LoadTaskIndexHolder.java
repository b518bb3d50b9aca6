/**
 * Index in LoadingScreens.screens of the last loading screen that took over; -1 before the first
 * one.
 */
final class LoadTaskIndexHolder {
	/**
	 * -1 so that the first screen, at index 0, differs from none.
	 */
	static int completedIndex = -1;
}
