/*
 * Stand-in for the game server's interface and chat part (GameServer hands it the packets it
 * knows): it opens the game frame (InterfacePackets.IF_OPENTOP, InterfaceFiles.GAME_FRAME) for
 * each player entering the game and logs the interface buttons pressed; it hands each player's
 * public chat (IsaacPacket.outgoingPacket) to the other players in the game as
 * StateHelper.MESSAGE_PUBLIC; it keeps each player's ignore list, sent at the start and after each
 * change (RtTerrain.SEND_IGNORE_PACKET), and its friends list, sent as a name enters or leaves the
 * game and after each change (DestroyObjectZone.SEND_FRIENDS_LIST_PACKET); on a remove packet
 * (AlignmentMode.REMOVE_FRIEND_PACKET, IgnorePackets.REMOVE_IGNORE_PACKET) it takes the name off
 * the list and logs it; and the friends chats: a player joins the chat of a
 * name (FriendChatState.JOIN_FRIEND_CHAT_PACKET; the owner ranks 7, the others 0), and the owner
 * changes a member's rank (RankNode.CHANGE_FRIENDS_CHAT_RANK_PACKET); each member is sent the
 * chat (ChatPackets.FRIENDS_CHAT_CHANNEL) as it changes. The chat text is coded with the huffman
 * table that UpdateServer serves.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ServerChat {
	/** The chat text code: 8 bits for each byte value, as UpdateServer's huffman table. */
	private final Huffman huffman;
	/** The output stream and outgoing cipher of each player in the game, by name. */
	private final Map players = new HashMap();
	/** Each player's ignore list, by name. */
	private final Map ignores = new HashMap();
	/**
	 * Each player's friends list, by name. The code fixes no friends for an account; chosen:
	 * each name that enters the game for the first time is put on the list of every name that
	 * has entered before, and they on its list.
	 */
	private final Map friends = new HashMap();
	/** The members of each friends chat, by the owner's name: names and ranks, in order. */
	private final Map channels = new HashMap();

	ServerChat() {
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 8);
		huffman = new Huffman(lengths);
	}

	/**
	 * A player enters the game on world: the game frame is opened and its ignore list sent, and
	 * each player's friends list.
	 */
	synchronized void enter(String name, int world, OutputStream out, IsaacRandom outgoing) throws IOException {
		players.put(name, new Object[] { out, outgoing, world });
		if (!ignores.containsKey(name))
			ignores.put(name, new ArrayList());
		if (!friends.containsKey(name)) {
			List list = new ArrayList();
			for (Object other : friends.keySet()) {
				list.add(other);
				((List) friends.get(other)).add(name);
			}
			friends.put(name, list);
		}
		Packet top = new Packet(new byte[2]);
		top.writeShort(0, InterfaceFiles.GAME_FRAME);
		send(name, InterfacePackets.IF_OPENTOP, top);
		sendIgnores(name);
		sendFriends();
	}

	synchronized void leave(String name) {
		players.remove(name);
		sendFriends();
	}

	/** Each player in the game is sent its friends list; a lost connection closes by itself. */
	private void sendFriends() {
		for (Object player : players.keySet()) {
			try {
				sendFriends((String) player);
			} catch (IOException exception) {
				/* closed */
			}
		}
	}

	/**
	 * Reads and acts on the packet of this opcode from player name; false when it is not one of
	 * these packets.
	 */
	boolean read(int opcode, DataInputStream in, String name) throws IOException {
		OutgoingPacket[] buttons = { ScalableLightSource.ACTION_BUTTON_1_PACKET, PixelFormat.ACTION_BUTTON_2_PACKET, ConnectionException.ACTION_BUTTON_3_PACKET,
				ButtonPacketHolder.ACTION_BUTTON_4_PACKET, ViewSpan.ACTION_BUTTON_5_PACKET, InputNode.ACTION_BUTTON_6_PACKET, NpcMoveDecoder.ACTION_BUTTON_7_PACKET,
				EffectNode.ACTION_BUTTON_8_PACKET, PingThread.ACTION_BUTTON_9_PACKET, LocModelBuilder.ACTION_BUTTON_10_PACKET };
		for (int option = 1; option <= buttons.length; option++) {
			if (opcode == buttons[option - 1].id) {
				Packet button = packet(in, 8);
				int component = button.readInt(false);
				log(name + " pressed option " + option + " of interface " + (component >>> 16) + ", component " + (component & 0xffff) + " (slot " + (short) button.readUShort((byte) -18) + ")");
				return true;
			}
		}
		if (opcode != IsaacPacket.outgoingPacket.id && opcode != PacketCache.ADD_IGNORE_PACKET.id && opcode != IgnorePackets.REMOVE_IGNORE_PACKET.id && opcode != AlignmentMode.REMOVE_FRIEND_PACKET.id
				&& opcode != FriendChatState.JOIN_FRIEND_CHAT_PACKET.id && opcode != RankNode.CHANGE_FRIENDS_CHAT_RANK_PACKET.id)
			return false;
		Packet packet = packet(in, in.readUnsignedByte());
		synchronized (this) {
			if (opcode == IsaacPacket.outgoingPacket.id) {
				packet.position = 2;
				byte[] text = new byte[packet.readUSmart((byte) 127)];
				huffman.decompress(packet.data, packet.position, text, 0, text.length);
				log(name + " says: " + new String(text, "ISO-8859-1"));
				Packet message = new Packet(new byte[300]);
				message.writeString(0, name);
				message.writeUSmart(text.length, (byte) -101);
				message.position += huffman.compress(text, 0, text.length, message.data, message.position);
				for (Object other : players.keySet())
					if (!other.equals(name))
						send((String) other, StateHelper.MESSAGE_PUBLIC, message);
			} else if (opcode == PacketCache.ADD_IGNORE_PACKET.id || opcode == IgnorePackets.REMOVE_IGNORE_PACKET.id) {
				String ignored = packet.readString(0);
				List list = (List) ignores.get(name);
				removeName(list, ignored);
				if (opcode == PacketCache.ADD_IGNORE_PACKET.id)
					list.add(ignored);
				log(name + (opcode == PacketCache.ADD_IGNORE_PACKET.id ? " ignores " : " no longer ignores ") + ignored + "; ignore list " + list);
				sendIgnores(name);
			} else if (opcode == AlignmentMode.REMOVE_FRIEND_PACKET.id) {
				String friend = packet.readString(0);
				List list = (List) friends.get(name);
				removeName(list, friend);
				log(name + " removes " + friend + " from its friends list; friends list " + list);
				sendFriends(name);
			} else if (opcode == FriendChatState.JOIN_FRIEND_CHAT_PACKET.id) {
				String owner = packet.readString(0);
				List members = (List) channels.get(owner);
				if (members == null)
					channels.put(owner, members = new ArrayList());
				if (!members.contains(name)) {
					members.add(name);
					members.add(owner.equals(name) ? 7 : 0);
				}
				log(name + " joins the friends chat of " + owner + ": " + members);
				sendChannel(owner);
			} else {
				String member = packet.readString(0);
				int rank = packet.readUByte(0);
				List members = (List) channels.get(name);
				int at = members == null ? -1 : members.indexOf(member);
				if (at >= 0)
					members.set(at + 1, rank);
				log(name + " gives " + member + " rank " + rank + " in its friends chat: " + members);
				if (at >= 0)
					sendChannel(name);
			}
		}
		return true;
	}

	/** The ignore list of the player: a count and the names. */
	private void sendIgnores(String name) throws IOException {
		List list = (List) ignores.get(name);
		Packet packet = new Packet(new byte[1 + 13 * list.size()]);
		packet.writeByte((byte) 0, list.size());
		for (Object ignored : list)
			packet.writeString(0, (String) ignored);
		send(name, RtTerrain.SEND_IGNORE_PACKET, packet);
	}

	/**
	 * The friends list of the player: a count, then per friend its name, its world (the world it
	 * is in the game on, 0 when it is not) and its rank in the player's friends chat (0 when it
	 * is not a member).
	 */
	private void sendFriends(String name) throws IOException {
		List list = (List) friends.get(name);
		List members = (List) channels.get(name);
		int size = 1;
		for (Object friend : list)
			size += ((String) friend).length() + 4;
		Packet packet = new Packet(new byte[size]);
		packet.writeByte((byte) 0, list.size());
		for (Object friend : list) {
			Object[] player = (Object[]) players.get(friend);
			int at = members == null ? -1 : members.indexOf(friend);
			packet.writeString(0, (String) friend);
			packet.writeShort(0, player == null ? 0 : (Integer) player[2]);
			packet.writeByte((byte) 0, at < 0 ? 0 : (Integer) members.get(at + 1));
		}
		send(name, DestroyObjectZone.SEND_FRIENDS_LIST_PACKET, packet);
		log("friends list sent to " + name + ": " + list);
	}

	/** The friends chat of owner, to each member in the game: the owner, then the members and ranks. */
	private void sendChannel(String owner) throws IOException {
		List members = (List) channels.get(owner);
		Packet packet = new Packet(new byte[14 + 14 * members.size()]);
		packet.writeString(0, owner);
		packet.writeByte((byte) 0, members.size() / 2);
		for (int index = 0; index < members.size(); index += 2) {
			packet.writeString(0, (String) members.get(index));
			packet.writeByte((byte) 0, (Integer) members.get(index + 1));
		}
		for (int index = 0; index < members.size(); index += 2)
			send((String) members.get(index), ChatPackets.FRIENDS_CHAT_CHANNEL, packet);
	}

	private void send(String name, IncomingPacket type, Packet payload) throws IOException {
		Object[] player = (Object[]) players.get(name);
		if (player != null)
			GameServer.send((OutputStream) player[0], (IsaacRandom) player[1], type, payload);
	}

	/** Takes name off the list, whatever its case. */
	private static void removeName(List list, String name) {
		for (Object entry : list.toArray())
			if (((String) entry).equalsIgnoreCase(name))
				list.remove(entry);
	}

	static Packet packet(DataInputStream in, int length) throws IOException {
		byte[] data = new byte[length];
		in.readFully(data);
		return new Packet(data);
	}

	private static void log(String text) {
		System.out.println("game server: " + text);
	}
}
