/**
 * The world each friend is on (0 offline), parallel to the friends list of 200.
 */
class FriendWorldTable {
	/**
	 * Fixed at 200 entries, so a friend index must be 0 to 199.
	 */
	static int[] friendWorlds = new int[200];
}
