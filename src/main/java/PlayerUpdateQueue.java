/**
 * Local indexes of the players flagged for a mask update, in the order they were read.
 */
final class PlayerUpdateQueue {
	static int[] pendingIndices = new int[2048];
	/**
	 * The player update, read by ThresholdOperation.decodeGlobalPlayerUpdate.
	 */
	static IncomingPacket PLAYER_UPDATE = new IncomingPacket(3, -2);
}
