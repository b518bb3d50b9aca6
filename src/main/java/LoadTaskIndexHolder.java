/**
 * Index of the last load task that finished; -1 before the first one.
 */
final class LoadTaskIndexHolder {
	static int completedIndex = -1;
}
