/**
 * Holder of the current client cycle.
 */
class ClientClock {
	static int currentCycle;
}
