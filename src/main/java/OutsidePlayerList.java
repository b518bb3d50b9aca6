/**
 * The player slots without a player entity, in slot order; the first OutsidePlayerState.zeroSlot
 * entries are in use.
 */
final class OutsidePlayerList {
	/**
	 * One entry per player slot, 0 to 2047.
	 */
	static int[] outsidePlayerIndices = new int[2048];
}
