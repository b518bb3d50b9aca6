/**
 * Queues outgoing friends-chat rank changes, checks whether a name hash belongs to a visible menu
 * entry, and fills a run of circle-table rows at one x and z.
 */
final class FriendsChatActions {
	static int rankState = 0;
	static int callCountContains;
	static int extraCounter;
	static int callCountFillRows;
	static int callCountSendRank;

	static final void sendChangeRank(String name, int rank, byte salt) {
		callCountSendRank++;
		ChatPacketStats.rankChangeCount++;
		RenderCommand.sendPacket(1, RankNode.CHANGE_FRIENDS_CHAT_RANK_PACKET);
		// The size byte is the name's encoded length plus one, written before the name itself.
		OutgoingBuffer.packet.writeByte((byte) -114, TextEncoding.getEncodedLength(name, 110) + 1);
		if (salt > 38) {
			OutgoingBuffer.packet.writeString(111, name);
			OutgoingBuffer.packet.writeByte((byte) -98, rank);
		}
	}

	static final boolean containsNameHash(byte param, int nameHash) {
		callCountContains++;
		if (param != 82)
			return false;
		for (MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.first((byte) -25); entry != null; entry = (MenuEntry) MenuHolder.menuEntries.next(0)) {
			if (VisibilityHolder.isVisible(entry.targetSlot, (byte) 17) && nameHash == entry.value)
				return true;
		}
		return false;
	}

	final static void fillTileRows(int x, int mode, int startY, int endY, int dummyExtra, int z) {
		// Rows run from endY up to startY inclusive, so nothing is filled when endY exceeds
		// startY.
		for (int y = endY; y <= startY; y++)
			RowFiller.fillRange(x, (byte) 23, z, mode, CircleTable.rows[y]);
		if (dummyExtra != 0)
			rankState = 115;
		callCountFillRows++;
	}
}
