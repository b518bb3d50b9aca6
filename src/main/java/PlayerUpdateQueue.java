/**
 * Local indexes of the players flagged for a mask update, in the order they were read.
 */
final class PlayerUpdateQueue {
	/**
	 * At 2048 it matches PlayerList, so every local player can be queued at once.
	 */
	static int[] pendingIndices = new int[2048];
	/**
	 * The player update, read by ThresholdOperation.decodeGlobalPlayerUpdate.
	 */
	static IncomingPacket PLAYER_UPDATE = new IncomingPacket(3, -2);

	/**
	 * Reads the mask blocks that follow the player update's bit blocks, one for each player
	 * flagged there (RenderCommand.zeroCount of them, in that order): a mask byte, a second one
	 * when bit 0x20 is set and a third when bit 0x8000 is, then the blocks of its bits
	 * (BlendPixelNode.playerMasksHelper). The queue is then empty for the next update.
	 */
	static final void decodeMasks(Packet stream) {
		// Only the first RenderCommand.zeroCount entries are live; later ones hold old indexes.
		for (int index = 0; index < RenderCommand.zeroCount; index++) {
			int slot = pendingIndices[index];
			int mask = stream.readUByte(-92);
			// Bit 0x20 of the first byte flags a second byte, and that byte lands in bits 8 to 15.
			if ((mask & 0x20) != 0)
				mask += stream.readUByte(-92) << 8;
			// This test runs after the second byte is added, so only that byte can set 0x8000;
			// 0x20 then 0x80 gives 0x8020.
			if ((mask & 0x8000) != 0)
				mask += stream.readUByte(-92) << 16;
			BlendPixelNode.playerMasksHelper(slot, mask, stream, (byte) -17, PlayerList.localPlayerEntities[slot]);
		}
		// Clearing the count, but not the array, empties the queue.
		RenderCommand.zeroCount = 0;
	}
}
