/**
 * The y at which the dragged component was pressed, within its interface.
 */
final class IndexCursor {
	static int currentIndex;
}
