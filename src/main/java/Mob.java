/**
 * Attack-NPC action count, and whether a target mode is active.
 */
final class Mob {
	/**
	 * Static, so one count serves the whole client.
	 */
	static int attackNpcCount;
	static boolean targetModeActive;
}
