/**
 * Holder of the client cycle.
 */
class CycleCounter {
	static int cycle;
}
