/**
 * How many names the ignore list holds (at most 100).
 */
class IgnoreListState {
	static int instanceCounter;
}
