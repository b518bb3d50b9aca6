/**
 * Holds one shared int, count, which starts at zero.
 */
class SmallPoolState {
	static int count;
}
