/**
 * Move packet counts, kept as statics for the whole client.
 */
final class WalkCounters {

	// Move packets sent in mode 0.
	static int modeZeroCount;
}
