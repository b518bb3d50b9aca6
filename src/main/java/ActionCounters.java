/**
 * Counters of handled menu actions.
 */
final class ActionCounters {
	/**
	 * Static, so one count of each is shared across the whole client.
	 */
	static int groundItem9Count;
	static int npcClick2Count;
}
