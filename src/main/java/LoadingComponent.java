/**
 * The description of one element of a loading screen: where it is drawn and its size.
 */
abstract class LoadingComponent {
	/**
	 * All four start at 0 until set.
	 */
	int x;
	int y;
	int width;
	int height;
}
