/**
 * The chat packets: public chat sent (IsaacPacket.outgoingPacket: a length byte, the colour and
 * effect bytes and the huffman-coded text that Projectile.writeString writes) and received
 * (StateHelper.MESSAGE_PUBLIC: the sender's name and the text that FileUtil.huffManDecryption
 * reads), the ignore list (RtTerrain.SEND_IGNORE_PACKET: a count and the names), the friends list
 * (DestroyObjectZone.SEND_FRIENDS_LIST_PACKET: a count, and per friend the name, world and rank)
 * and the friends chat (FRIENDS_CHAT_CHANNEL: the owner's name, a count, and per member the name
 * and the rank).
 */
final class ChatPackets {
	static IncomingPacket FRIENDS_CHAT_CHANNEL = new IncomingPacket(5, -2);
	/** The owner of the friends chat joined, null while none is. */
	static String channelOwner;

	/**
	 * Sends text as public chat, in the default colour and effect, and adds it to the chat as
	 * the local player's (the server hands it to the other players).
	 */
	static final void sendPublic(String text) {
		RenderCommand.sendPacket(1, IsaacPacket.outgoingPacket);
		// Placeholder for the length byte, filled in once the text is written.
		OutgoingBuffer.packet.writeByte((byte) 0, 0);
		// Taken after the length byte, so the length counts only the colour, the effect and the
		// text.
		int start = OutgoingBuffer.packet.position;
		OutgoingBuffer.packet.writeByte((byte) 0, 0);
		OutgoingBuffer.packet.writeByte((byte) 0, 0);
		Projectile.writeString(text, OutgoingBuffer.packet, -201);
		// position - start counts the colour, the effect and the coded text: a text coded into 10
		// bytes gives 12. The count must stay under 256 to fit the byte.
		OutgoingBuffer.packet.writeByteBehind(77, OutgoingBuffer.packet.position - start);
		String name = NpcAnimator.selfPlayer.displayName;
		// Type 2 marks the message as public chat, the same as a received one.
		ChatEffectNode.add_message(name, name, 0, name, 2, text, 0);
	}

	/**
	 * A player's public chat: added to the chat unless the sender is on the ignore list.
	 */
	static final void readPublic(Packet stream) {
		String name = stream.readString(0);
		String text = FileUtil.huffManDecryption(-14478, stream);
		// Ignored senders are dropped and never reach the history.
		if (!ChatEffectNode.isInIgnoreList(true, name))
			ChatEffectNode.add_message(name, name, 0, name, 2, text, 0);
	}

	/**
	 * The ignore list, all of it: client.ignoreNames and their display names.
	 */
	static final void readIgnores(Packet stream) {
		// Slots past the new count are not cleared and keep their old names.
		IgnoreListState.instanceCounter = stream.readUByte(0);
		for (int index = 0; index < IgnoreListState.instanceCounter; index++)
			client.ignoreNames[index] = IgnoreDisplayData.displayNames[index] = stream.readString(0);
	}

	/**
	 * The friends list, all of it (DestroyObjectZone.SEND_FRIENDS_LIST_PACKET), into the arrays
	 * that GraphicsToolkit.removeFriend shifts. The code fixes no layout; chosen, as the ignore
	 * list's: a count, then per friend its name (CharMapTypeList.nameCache), its world, a short
	 * (FriendWorldTable.friendWorlds, 0 when not in the game) and its rank, a byte
	 * (CacheSpriteLoader.friendRanks).
	 */
	static final void readFriends(Packet stream) {
		// Slots past the new count keep stale entries. The fields are read in the order name,
		// short, byte.
		NameTableState.friendCount = stream.readUByte(0);
		for (int index = 0; index < NameTableState.friendCount; index++) {
			CharMapTypeList.nameCache[index] = stream.readString(0);
			FriendWorldTable.friendWorlds[index] = stream.readUShort((byte) -65);
			CacheSpriteLoader.friendRanks[index] = stream.readUByte(0);
		}
	}

	/**
	 * The friends chat joined: its members' ranks (RankNode, keyed by the name's base-37 value)
	 * in FriendChatState.nodeList, and a game message that names the owner and each member with
	 * its rank.
	 */
	static final void readChannel(Packet stream) {
		channelOwner = stream.readString(0);
		// The old members are cleared even when the new list is empty.
		FriendChatState.nodeList.clear((byte) 0);
		// For example, "Friends chat Owner: Name1 (2) Name2 (0)".
		StringBuilder text = new StringBuilder("Friends chat ").append(channelOwner).append(":");
		// The count byte is read once, to start the loop; each pass reads one name and one rank
		// byte.
		for (int count = stream.readUByte(0); count > 0; count--) {
			String name = stream.readString(0);
			RankNode member = new RankNode(stream.readUByte(0));
			// Keyed by the base-37 value of the name as sent.
			member.value = ReferenceNode.encodeBase37(12544, name);
			FriendChatState.nodeList.addLast(member, 0);
			text.append(' ').append(name).append(" (").append(member.rank).append(')');
		}
		IncomingPacket.sendChatMessage(4, 0, text.toString());
	}
}
