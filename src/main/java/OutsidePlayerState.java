/**
 * The number of player slots in the outside list (slots without a player entity), rebuilt at the
 * end of each global player update.
 */
final class OutsidePlayerState {
	/**
	 * Only this many leading entries of outsidePlayerIndices are valid; the rest are stale.
	 */
	static int zeroSlot;
}
