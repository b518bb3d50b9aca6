/**
 * The players around the local player, by local index (0 to 2047).
 */
final class PlayerList {
	/**
	 * Its 2048 slots cover local indexes 0 to 2047, and every slot starts null.
	 */
	static PlayerEntity[] localPlayerEntities = new PlayerEntity[2048];
}
