/*
 * Stand-in for the game's game server (the server that the client logs in to, for the lobby and
 * for a world), which is not part of this client and is not rebuilt. It listens on 127.0.0.1 only
 * and speaks the protocol that the client's own encoders and decoders fix, using the client's
 * Packet and IsaacRandom to read and write it:
 *
 * Each connection starts with a kind byte (LoginStage). A login (LoginStage.KIND_GAME or
 * KIND_LOBBY) is the login block that LoginStage writes: a short length, the 24-byte uid, the
 * archive checksums, and the RSA block (a short length, then the block raised to the public
 * exponent), which this server opens with the private key of the update server: byte 10, the four
 * ISAAC seeds, the session key, the name and the password. Any name with a password or a session
 * key is accepted (reply LoginStage.REPLY_ACCEPTED); an empty name, or an empty password without
 * a session key, is refused with REPLY_REFUSED and the connection closed. After an accepted login
 * both sides offset each packet's opcode byte by an ISAAC stream seeded with the seeds; the server
 * answers WorldListRequest.WORLDLIST_FETCH with WorldList.WORLDLIST_REPLY, its worlds (all on this
 * machine, with the number of players logged in to the game), and keeps the connection open.
 * A game login's reply goes on with the player's rights (0) and slot (a short); the player starts on the tile
 * START_X, START_Z, whose map UpdateServer serves. The server sends the region packet for that tile, takes the
 * packets the client sends when the region is loaded and its move requests. Every 600 ms the players and
 * the NPCs near the start tile (ServerNpc) step, and each player is sent the player update, with the other
 * players in view (ServerPlayer), and the local NPC update; as the player arrives at its move's tile, a
 * sound effect packet. Every PROJECTILE_CYCLES cycles the first NPC throws a projectile at each player in
 * view, which hits the player in the first cycle after it arrives (ServerPlayer.land). The game frame,
 * the buttons' packets, public chat, the ignore and friends lists and the friends chats are ServerChat's.
 * A component used on a player, NPC, location, ground item or tile is logged with what it names (useOn).
 * Each game login is sent the first player option (sendPlayerOption), and the packet of that
 * option chosen on a player is logged with the player it names; the packets of the options and
 * examines of NPCs, locations and ground items are logged with what they name (readOption).
 * A name list request (KIND_NAME_LIST) is answered as ClientUtil.updateLobbyLogin reads it: 21,
 * a count, and the base-37 names of the players logged in.
 *
 * The news that NewsLoader fetches, over HTTP at port 7000 plus a world's id (the port NewsLoader
 * uses outside live mode), is a title, date and summary line per world.
 *
 * Usage: java -cp target/classes GameServer UPDATE_PORT GAME_PORT FOLDER
 * starts the update server (see UpdateServer) and this server, with worlds 1 and 2.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class GameServer {
	static final int REPLY_REFUSED = 3;
	/** The tile every player starts on, on level 0; UpdateServer serves the map around it. */
	static final int START_X = 3232;
	static final int START_Z = 3232;
	/** The served region's wall closes the west side of this tile (UpdateServer.locationFile). */
	static final int WALL_X = START_X + 2;
	static final int WALL_Z = START_Z;
	/** The served region's object fills this tile. */
	static final int OBJECT_X = START_X - 2;
	static final int OBJECT_Z = START_Z - 2;
	/** The zones (8 tiles) on each side of the centre of the 104-tile scene the client builds. */
	static final int SCENE_ZONES = 104 >> 4;
	/** The name list reply code that ClientUtil.updateLobbyLogin goes on with. */
	static final int NAME_LIST_FOLLOWS = 21;

	private final UpdateServer updateServer;
	private final int[] worlds;
	private final String started = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
	/** The names logged in, one per open lobby or game connection. */
	private final List names = new ArrayList();
	/** The names logged in to the game. */
	private final List players = new ArrayList();
	/** The names of every accepted login, lobby or game, in order; for the tests. */
	final List logins = new ArrayList();
	/** The deciphered opcodes of the packets read, in order; for the tests. */
	final List opcodes = new ArrayList();
	private final List serverSockets = new ArrayList();
	private final List clients = new ArrayList();
	private Thread cycles;
	/** The output stream and outgoing cipher of each open game connection. */
	private final List games = new ArrayList();
	/** The players in the game by slot; slot 0 is never one. */
	private final ServerPlayer[] playerSlots = new ServerPlayer[2048];
	/** The NPCs, which wander near the start tile. */
	private final ServerNpc[] npcs = { new ServerNpc(1, START_X + 3, START_Z - 3), new ServerNpc(2, START_X - 3, START_Z + 3) };
	/** The interface and chat part (ServerChat); the tests add players to it. */
	final ServerChat chat = new ServerChat();

	GameServer(UpdateServer updateServer, int[] worlds) {
		this.updateServer = updateServer;
		this.worlds = worlds;
	}

	/**
	 * Listens on 127.0.0.1 at port (0: a free port) for logins, and at 7000 plus each world's id
	 * for the news; returns the login port.
	 */
	final synchronized int start(int port) throws IOException {
		int loginPort = listen(port, false);
		for (int world : worlds)
			listen(7000 + world, true);
		startCycles();
		return loginPort;
	}

	private int listen(int port, final boolean news) throws IOException {
		final ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		serverSockets.add(serverSocket);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					final Socket client;
					try {
						client = serverSocket.accept();
					} catch (IOException exception) {
						return;
					}
					synchronized (GameServer.this) {
						clients.add(client);
					}
					Thread connection = new Thread(new Runnable() {
						public void run() {
							serve(client, news);
						}
					}, "game-server " + client.getRemoteSocketAddress());
					connection.setDaemon(true);
					connection.start();
				}
			}
		}, "game-server " + port);
		thread.setDaemon(true);
		thread.start();
		return serverSocket.getLocalPort();
	}

	final synchronized void stop() {
		if (cycles != null)
			cycles.interrupt();
		for (int index = 0; index < serverSockets.size(); index++) {
			try {
				((ServerSocket) serverSockets.get(index)).close();
			} catch (IOException exception) {
				/* closed */
			}
		}
		for (int index = 0; index < clients.size(); index++) {
			try {
				((Socket) clients.get(index)).close();
			} catch (IOException exception) {
				/* closed */
			}
		}
		clients.clear();
	}

	private void serve(Socket client, boolean news) {
		String name = null;
		boolean game = false;
		ServerPlayer player = null;
		OutputStream out = null;
		try {
			client.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(client.getInputStream());
			out = client.getOutputStream();
			if (news) {
				serveNews(in, out);
				return;
			}
			int kind = in.read();
			if (kind == -1) {
				// A connect that sends nothing: the ping of PingThread through jagmisc.
				log("connection without a request (a ping) from " + client.getRemoteSocketAddress());
				return;
			}
			if (kind == LoginStage.KIND_NAME_LIST) {
				out.write(nameList());
				out.flush();
				return;
			}
			if (kind != LoginStage.KIND_GAME && kind != LoginStage.KIND_LOBBY)
				throw new IOException("unknown request " + kind);
			game = kind == LoginStage.KIND_GAME;
			byte[] block = new byte[in.readUnsignedShort()];
			in.readFully(block);
			Packet login = new Packet(block);
			login.position = 24 + 34 * 4;
			byte[] rsa = new byte[login.readUShort((byte) -1)];
			login.readBytes(rsa, rsa.length, -7861, 0);
			Packet secret = new Packet(new BigInteger(rsa).modPow(updateServer.getPrivateExponent(), updateServer.getModulus()).toByteArray());
			if (secret.readUByte(0) != 10)
				throw new IOException("bad login block");
			int[] seeds = new int[4];
			for (int index = 0; index < 4; index++)
				seeds[index] = secret.readInt(false);
			long sessionKey = secret.readLong(true);
			String loginName = secret.readString(0);
			String password = secret.readString(0);
			String what = game ? "game login" : "lobby login";
			if (loginName.length() == 0 || password.length() == 0 && sessionKey == 0L) {
				log(what + " refused (empty name or password), reply " + REPLY_REFUSED);
				out.write(REPLY_REFUSED);
				out.flush();
				return;
			}
			name = loginName;
			synchronized (this) {
				names.add(name);
				logins.add(name);
				if (game)
					players.add(name);
			}
			log(what + " of " + name + (sessionKey != 0L ? " with a session key" : "") + " accepted, reply " + LoginStage.REPLY_ACCEPTED);
			out.write(LoginStage.REPLY_ACCEPTED);
			IsaacRandom outgoing = new IsaacRandom(seeds);
			if (game) {
				synchronized (this) {
					player = new ServerPlayer(name, freeSlot(), START_X, START_Z);
					playerSlots[player.index] = player;
				}
				out.write(0);
				out.write(player.index >> 8);
				out.write(player.index);
			}
			out.flush();
			if (game) {
				sendRegion(out, outgoing, START_X, START_Z);
				// The server cannot tell which of its worlds (one port for all) a login chose: the first.
				chat.enter(name, worlds[0], out, outgoing);
				sendPlayerOption(out, outgoing);
				synchronized (this) {
					games.add(new Object[] { out, outgoing, player });
				}
			}
			servePackets(in, out, new IsaacRandom(seeds), outgoing, player);
		} catch (EOFException exception) {
			/* the client closed the connection */
		} catch (IOException exception) {
			if (!client.isClosed())
				log(exception.getMessage());
		} finally {
			try {
				client.close();
			} catch (IOException exception) {
				/* closed */
			}
			synchronized (this) {
				clients.remove(client);
				for (int index = 0; index < games.size(); index++)
					if (((Object[]) games.get(index))[0] == out)
						games.remove(index);
				if (player != null) {
					playerSlots[player.index] = null;
					chat.leave(name);
				}
				if (name != null) {
					names.remove(name);
					if (game)
						players.remove(name);
					log((game ? "game" : "lobby") + " connection of " + name + " closed");
				}
			}
		}
	}

	/**
	 * Reads the client's packets, each an opcode byte offset by the client's cipher, answers the
	 * world list fetch and hands the game player's move requests to it; the packets are those of
	 * the client's OutgoingPacket types.
	 */
	private void servePackets(DataInputStream in, OutputStream out, IsaacRandom incoming, IsaacRandom outgoing, ServerPlayer player) throws IOException {
		while (true) {
			int opcode = in.readUnsignedByte() - incoming.nextValue(false) & 0xff;
			synchronized (this) {
				opcodes.add(new Integer(opcode));
			}
			if (opcode == WorldListRequest.WORLDLIST_FETCH.id) {
				in.readInt();
				log("world list asked for");
				send(out, outgoing, WorldList.WORLDLIST_REPLY, worldList());
			} else if (opcode == LocationDecoder.mapLoadedPacket.id) {
				in.readInt();
				log("map loaded");
			} else if (opcode == ClientPackets.regionReadyPacket.id) {
				log("region ready");
				sendGroundItem(out, outgoing);
			} else if (player != null && (opcode == ModeZeroPackets.modeZeroPacket.id || opcode == ModeOnePackets.modeOnePacket.id)) {
				byte[] request = new byte[opcode == ModeZeroPackets.modeZeroPacket.id ? 5 : 18];
				in.readFully(request);
				player.move(new Packet(request));
			} else if (player != null && opcode == PlayerOption1Prot.PLAYER_OPTION1_PACKET.id) {
				byte[] bytes = new byte[PlayerOption1Prot.PLAYER_OPTION1_PACKET.size];
				in.readFully(bytes);
				Packet option = new Packet(bytes);
				option.read128Byte(0);
				int index = option.readUShort128(0);
				ServerPlayer target = playerSlots[index];
				log(player.name + " chose player option 1 (" + PLAYER_OPTION + ") on player " + index + (target != null ? " (" + target.name + ")" : ""));
			} else if (player != null && readOption(opcode, in, player.name)) {
				/* an NPC's, a location's or a ground item's option or examine */
			} else if (player != null && chat.read(opcode, in, player.name)) {
				/* an interface or chat packet */
			} else if (player != null && useOn(opcode, in, player)) {
				/* a component used on something */
			} else if (opcode != TextUtils.NO_TIMEOUT.id)
				throw new IOException("packet " + opcode + " not known to the stand-in");
		}
	}

	/**
	 * Reads the packet of an NPC's, a location's or a ground item's option or examine, as
	 * GameCanvasController.processMenuAction writes it (each option has a flag byte, which is skipped),
	 * and logs what it names: the option (slot and label, UpdateServer's types') and the NPC, the
	 * location type and its tile, or the object type and its tile. False for any other opcode.
	 */
	private boolean readOption(int opcode, DataInputStream in, String name) throws IOException {
		Packet packet;
		if (opcode == NpcClick1Prot.NPC_CLICK1_PACKET.id) {
			packet = ServerChat.packet(in, NpcClick1Prot.NPC_CLICK1_PACKET.size);
			logNpc(name, 0, packet.readUShort((byte) -1));
		} else if (opcode == NpcClick2Prot.NPC_CLICK2_PACKET.id) {
			packet = ServerChat.packet(in, NpcClick2Prot.NPC_CLICK2_PACKET.size);
			logNpc(name, 1, packet.readUShortLE128((byte) 101));
		} else if (opcode == NpcClick3Prot.NPC_CLICK3_PACKET.id) {
			packet = ServerChat.packet(in, NpcClick3Prot.NPC_CLICK3_PACKET.size);
			packet.read128Byte(0);
			logNpc(name, 2, packet.readUShort((byte) -1));
		} else if (opcode == LocType.NPC_CLICK4_PACKET.id) {
			packet = ServerChat.packet(in, LocType.NPC_CLICK4_PACKET.size);
			logNpc(name, 3, packet.readUShort128(0));
		} else if (opcode == BillboardDefinitionLoader.ATTACK_NPC_PACKET.id) {
			packet = ServerChat.packet(in, BillboardDefinitionLoader.ATTACK_NPC_PACKET.size);
			packet.read128Byte(0);
			logNpc(name, 4, packet.readUShortLE(28));
		} else if (opcode == ExamineProts.NPC_EXAMINE_PACKET.id) {
			int type = ServerChat.packet(in, ExamineProts.NPC_EXAMINE_PACKET.size).readUShort((byte) -1);
			log(name + " examined NPC type " + type + (type == ServerNpc.TYPE ? " (" + UpdateServer.NPC_NAME + ")" : ""));
		} else if (opcode == ObjectClick1Prot.OBJECT_CLICK1_PACKET.id) {
			packet = ServerChat.packet(in, ObjectClick1Prot.OBJECT_CLICK1_PACKET.size);
			int id = packet.readUShortLE128((byte) 101);
			int x = packet.readUShortLE128((byte) 101);
			packet.readUByte128((byte) 120);
			logLoc(name, 0, id, x, packet.readUShort128(0));
		} else if (opcode == ClickHandler.OBJECT_CLICK2_PACKET.id) {
			packet = ServerChat.packet(in, ClickHandler.OBJECT_CLICK2_PACKET.size);
			int x = packet.readUShortLE(28);
			int id = packet.readUShortLE128((byte) 101);
			packet.read128Byte(0);
			logLoc(name, 1, id, x, packet.readUShort((byte) -1));
		} else if (opcode == ResourceHandle.OBJECT_CLICK3_PACKET.id) {
			packet = ServerChat.packet(in, ResourceHandle.OBJECT_CLICK3_PACKET.size);
			int x = packet.readUShortLE(28);
			int z = packet.readUShortLE(28);
			packet.read128Byte(0);
			logLoc(name, 2, packet.readUShort128(0), x, z);
		} else if (opcode == SelfPlayer.OBJECT_CLICK4_PACKET.id) {
			packet = ServerChat.packet(in, SelfPlayer.OBJECT_CLICK4_PACKET.size);
			int x = packet.readUShortLE(28);
			int id = packet.readUShort((byte) -1);
			packet.readUByteC((byte) -104);
			logLoc(name, 3, id, x, packet.readUShort((byte) -1));
		} else if (opcode == LayerRenderer.OBJECT_CLICK5_PACKET.id) {
			packet = ServerChat.packet(in, LayerRenderer.OBJECT_CLICK5_PACKET.size);
			packet.read128Byte(0);
			int z = packet.readUShort((byte) -1);
			int x = packet.readUShort128(0);
			logLoc(name, 4, packet.readUShortLE(28), x, z);
		} else if (opcode == TileLocRenderer.OPLOCEXAMINE.id) {
			int id = ServerChat.packet(in, TileLocRenderer.OPLOCEXAMINE.size).readUShort((byte) -1);
			log(name + " examined location " + id + " (" + locName(id) + ")");
		} else if (opcode == GroundItemProt.GROUND_ITEM_ACTION_4_PACKET.id) {
			packet = ServerChat.packet(in, GroundItemProt.GROUND_ITEM_ACTION_4_PACKET.size);
			int x = packet.readUShortLE(28);
			int id = packet.readUShortLE(28);
			packet.read128Byte(0);
			logItem(name, 0, id, x, packet.readUShort128(0));
		} else if (opcode == GroundItemActionProt.GROUND_ITEM_ACTION_8_PACKET.id) {
			packet = ServerChat.packet(in, GroundItemActionProt.GROUND_ITEM_ACTION_8_PACKET.size);
			int z = packet.readUShort((byte) -1);
			int x = packet.readUShortLE128((byte) 101);
			packet.readUByte128((byte) 120);
			logItem(name, 1, packet.readUShortLE128((byte) 101), x, z);
		} else if (opcode == GroundItemMenuProt.GROUND_ITEM_ACTION_9_PACKET.id) {
			packet = ServerChat.packet(in, GroundItemMenuProt.GROUND_ITEM_ACTION_9_PACKET.size);
			int x = packet.readUShortLE128((byte) 101);
			int id = packet.readUShortLE(28);
			logItem(name, 2, id, x, packet.readUShortLE(28));
		} else if (opcode == GroundItemOptionProt.GROUND_ITEM_ACTION_17_PACKET.id) {
			packet = ServerChat.packet(in, GroundItemOptionProt.GROUND_ITEM_ACTION_17_PACKET.size);
			int x = packet.readUShort128(0);
			int id = packet.readUShort128(0);
			packet.readUByteC((byte) -104);
			logItem(name, 3, id, x, packet.readUShort128(0));
		} else if (opcode == ItemTakeProt.ITEM_TAKE_PACKET.id) {
			packet = ServerChat.packet(in, ItemTakeProt.ITEM_TAKE_PACKET.size);
			packet.readUByte(0);
			int z = packet.readUShort((byte) -1);
			int id = packet.readUShort((byte) -1);
			logItem(name, 4, id, packet.readUShortLE128((byte) 101), z);
		} else if (opcode == ExamineProts.ITEM_GROUND_EXAMINE_PACKET.id) {
			int id = ServerChat.packet(in, ExamineProts.ITEM_GROUND_EXAMINE_PACKET.size).readUShort((byte) -1);
			log(name + " examined object " + id + itemName(id));
		} else
			return false;
		return true;
	}

	private void logNpc(String name, int slot, int index) {
		String type = "";
		for (ServerNpc npc : npcs)
			if (npc.index == index)
				type = " (" + UpdateServer.NPC_NAME + ")";
		log(name + " chose NPC option " + (slot + 1) + " (" + UpdateServer.NPC_OPTIONS[slot] + ") on npc " + index + type);
	}

	private static void logLoc(String name, int slot, int id, int x, int z) {
		String[] options = id >>> 8 < UpdateServer.LOC_OPTIONS.length ? UpdateServer.LOC_OPTIONS[id >>> 8] : new String[0];
		log(name + " chose location option " + (slot + 1) + " (" + (slot < options.length ? options[slot] : null) + ") on location " + id + " (" + locName(id) + ") at " + x + ", " + z);
	}

	/** The name of the served location type id (group id >>> 8, file 0). */
	private static String locName(int id) {
		return id >>> 8 < UpdateServer.LOC_NAMES.length && (id & 0xff) == 0 ? UpdateServer.LOC_NAMES[id >>> 8] : "not served";
	}

	private static void logItem(String name, int slot, int id, int x, int z) {
		log(name + " chose ground item option " + (slot + 1) + " (" + (id == ITEM_TYPE ? UpdateServer.ITEM_OPTIONS[slot] : null) + ") on object " + id + itemName(id) + " at " + x + ", " + z);
	}

	/** The served object type's name in brackets, after its id; nothing for another id. */
	private static String itemName(int id) {
		return id == ITEM_TYPE ? " (" + UpdateServer.ITEM_NAME + ")" : "";
	}

	/** The ground item's tile, near the start tile, and its object type (UpdateServer serves it). */
	static final int ITEM_X = START_X - 1;
	static final int ITEM_Z = START_Z + 2;
	static final int ITEM_TYPE = 0;
	/** The index of the NPC that the second hint arrow points at. */
	static final int ARROW_NPC = 1;

	/**
	 * The zone packet (TilingTextureOperation.incomingPacket, as ZoneProt.readZone reads it) of
	 * the ground item: its zone's base tile from the base of the scene that the region packet
	 * gave, then PixelOperation.SEND_GROUND_ITEM with the item's tile in the zone, its type and a
	 * count of 1; then the hint arrow (RegionMapping.packet102, as LabelList.read reads it) in
	 * slot 0, type 2 on the item's tile, sprite 0, 480 units (twice 240) above the ground, over the
	 * block that the item's model is; and a hint arrow in slot 1, type 1 on the NPC ARROW_NPC,
	 * sprite 0.
	 */
	private static void sendGroundItem(OutputStream out, IsaacRandom outgoing) throws IOException {
		int sceneX = ((START_X >> 3) - SCENE_ZONES) * 8;
		int sceneZ = ((START_Z >> 3) - SCENE_ZONES) * 8;
		Packet zone = new Packet(new byte[8]);
		zone.writeByte((byte) 0, (ITEM_X & ~7) - sceneX);
		zone.writeByte((byte) 0, (ITEM_Z & ~7) - sceneZ);
		zone.writeByte((byte) 0, PixelOperation.SEND_GROUND_ITEM.id);
		zone.writeByte((byte) 0, (ITEM_X & 7) << 4 | ITEM_Z & 7);
		zone.writeShort(0, ITEM_TYPE);
		zone.writeShort(0, 1);
		send(out, outgoing, TilingTextureOperation.incomingPacket, zone);
		log("ground item " + ITEM_TYPE + " sent at " + ITEM_X + ", " + ITEM_Z);
		Packet arrow = new Packet(new byte[8]);
		arrow.writeByte((byte) 0, 0);
		arrow.writeByte((byte) 0, 2);
		arrow.writeByte((byte) 0, 0);
		arrow.writeShort(0, ITEM_X);
		arrow.writeShort(0, ITEM_Z);
		arrow.writeByte((byte) 0, 240);
		send(out, outgoing, RegionMapping.packet102, arrow);
		log("hint arrow sent on the ground item's tile " + ITEM_X + ", " + ITEM_Z);
		Packet npcArrow = new Packet(new byte[8]);
		npcArrow.writeByte((byte) 0, 1);
		npcArrow.writeByte((byte) 0, 1);
		npcArrow.writeByte((byte) 0, 0);
		npcArrow.writeShort(0, ARROW_NPC);
		// The packet's size is fixed: the last three bytes are unused.
		npcArrow.position = npcArrow.data.length;
		send(out, outgoing, RegionMapping.packet102, npcArrow);
		log("hint arrow sent on npc " + ARROW_NPC);
	}

	/** The label of the first player option, the one this server sends. */
	static final String PLAYER_OPTION = "Option 1";

	/**
	 * The first player option (TickerNode.SEND_PLAYER_OPTION_PACKET, as PlayerOptions.read reads
	 * it): slot 0, not sorted low, the default cursor, its label.
	 */
	private static void sendPlayerOption(OutputStream out, IsaacRandom outgoing) throws IOException {
		Packet option = new Packet(new byte[32]);
		option.writeByte((byte) 0, 0);
		option.writeByte((byte) 0, 0);
		option.writeShort(0, 65535);
		option.writeString(0, PLAYER_OPTION);
		send(out, outgoing, TickerNode.SEND_PLAYER_OPTION_PACKET, option);
		log("player option 1 sent: " + PLAYER_OPTION);
	}

	/** The lowest player slot that no player in the game holds. */
	private synchronized int freeSlot() throws IOException {
		for (int slot = 1; slot < playerSlots.length; slot++)
			if (playerSlots[slot] == null)
				return slot;
		throw new IOException("the world is full");
	}

	/**
	 * The region packet (LocModelBuilder.REBUILD_REGION_NORMAL, a short length) for a player on
	 * tile x, z of level 0: the tile packed as level << 28 | x << 14 | z, then the four location
	 * keys of each region of the scene around the tile's zone (x, then z ascending), those of
	 * the map UpdateServer serves, 0 for the others.
	 */
	private static void sendRegion(OutputStream out, IsaacRandom outgoing, int x, int z) throws IOException {
		Packet region = new Packet(new byte[4 + 16 * 9]);
		region.writeInt(x << 14 | z, (byte) 27);
		for (int regionX = ((x >> 3) - SCENE_ZONES) / 8; regionX <= ((x >> 3) + SCENE_ZONES) / 8; regionX++)
			for (int regionZ = ((z >> 3) - SCENE_ZONES) / 8; regionZ <= ((z >> 3) + SCENE_ZONES) / 8; regionZ++)
				for (int key = 0; key < 4; key++)
					region.writeInt(regionX == START_X >> 6 && regionZ == START_Z >> 6 ? UpdateServer.MAP_KEYS[key] : 0, (byte) 27);
		send(out, outgoing, LocModelBuilder.REBUILD_REGION_NORMAL, region);
		log("region packet sent for tile " + x + ", " + z);
	}

	/**
	 * Starts the server's cycle: every 600 ms the players and the NPCs take their steps, then each
	 * game connection is sent its player's player update (ServerPlayer) and local NPC update
	 * (ServerNpc).
	 */
	private void startCycles() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(CYCLE_MS);
					} catch (InterruptedException exception) {
						return;
					}
					cycle();
				}
			}
		}, "game-server cycle");
		thread.setDaemon(true);
		thread.start();
		cycles = thread;
	}

	/** The server's cycles so far, and how many pass between the projectiles the first NPC throws. */
	private int cycleCount;
	static final int PROJECTILE_CYCLES = 10;
	/**
	 * A projectile's start and arrival, in client cycles from the packet's, and the length of a
	 * client cycle and of a server cycle in milliseconds.
	 */
	static final int PROJECTILE_START = 0;
	static final int PROJECTILE_END = 50;
	static final int CLIENT_CYCLE_MS = 20;
	static final int CYCLE_MS = 600;

	/**
	 * The projectile packet (TextureUtil.SEND_PROJECTILE_PACKET) of a projectile that the NPC
	 * throws at the player, as ProjectilePacketZone.decodeProjectile reads it: from the NPC's tile
	 * to the player's, spot animation 0, 64 units above the ground at both ends, starting now and
	 * arriving 50 client cycles (a second) later, on an arc of 16/256 of a turn, from 64 units
	 * out.
	 */
	private static void sendProjectile(OutputStream out, IsaacRandom outgoing, ServerNpc npc, ServerPlayer player) throws IOException {
		Packet packet = new Packet(new byte[16]);
		packet.writeShort(0, npc.x);
		packet.writeShort(0, npc.z);
		packet.writeByte((byte) 0, player.x - npc.x);
		packet.writeByte((byte) 0, player.z - npc.z);
		packet.writeShort(0, 0);
		packet.writeByte((byte) 0, 64);
		packet.writeByte((byte) 0, 64);
		packet.writeShort(0, PROJECTILE_START);
		packet.writeShort(0, PROJECTILE_END);
		packet.writeByte((byte) 0, 16);
		packet.writeByte((byte) 0, 64);
		send(out, outgoing, TextureUtil.SEND_PROJECTILE_PACKET, packet);
		log("projectile from npc " + npc.index + " at " + npc.x + ", " + npc.z + " to " + player.name + " at " + player.x + ", " + player.z);
	}

	private synchronized void cycle() {
		boolean projectile = ++cycleCount % PROJECTILE_CYCLES == 0;
		for (int slot = 1; slot < playerSlots.length; slot++)
			if (playerSlots[slot] != null) {
				playerSlots[slot].step();
				playerSlots[slot].land(cycleCount);
			}
		for (int index = 0; index < npcs.length; index++)
			npcs[index].step();
		for (int index = 0; index < games.size(); index++) {
			Object[] game = (Object[]) games.get(index);
			ServerPlayer player = (ServerPlayer) game[2];
			try {
				send((OutputStream) game[0], (IsaacRandom) game[1], PlayerUpdateQueue.PLAYER_UPDATE, player.update(playerSlots));
				send((OutputStream) game[0], (IsaacRandom) game[1], BufferPool.incomingPacket, ServerNpc.update(npcs, player, player.npcList));
				if (projectile && npcs[0].inView(player)) {
					sendProjectile((OutputStream) game[0], (IsaacRandom) game[1], npcs[0], player);
					// It hits in the first cycle that starts once it has arrived.
					player.hitCycle = cycleCount + (PROJECTILE_END * CLIENT_CYCLE_MS + CYCLE_MS - 1) / CYCLE_MS;
				}
				if (player.arrived)
					sendSoundEffect((OutputStream) game[0], (IsaacRandom) game[1], player);
			} catch (IOException exception) {
				/* the connection closed */
			}
		}
	}

	/**
	 * The sound effect packet (AbstractCacheLoader.packet, as PacketParser reads it) for a player
	 * that arrived at its move's tile: the effect that UpdateServer serves (group 1 of archive 4),
	 * played once, without delay, at full volume.
	 */
	private static void sendSoundEffect(OutputStream out, IsaacRandom outgoing, ServerPlayer player) throws IOException {
		Packet sound = new Packet(new byte[6]);
		sound.writeShort(0, 1);
		sound.writeByte((byte) 0, 1);
		sound.writeShort(0, 0);
		sound.writeByte((byte) 0, 255);
		send(out, outgoing, AbstractCacheLoader.packet, sound);
		log("sound effect 1 sent to " + player.name + " at " + player.x + ", " + player.z);
	}

	/** Sends a packet of the given type and payload on every game connection; for the tests. */
	final synchronized void sendToGame(IncomingPacket type, byte[] payload) throws IOException {
		Packet packet = new Packet(payload);
		packet.position = payload.length;
		for (int index = 0; index < games.size(); index++) {
			Object[] game = (Object[]) games.get(index);
			send((OutputStream) game[0], (IsaacRandom) game[1], type, packet);
		}
	}

	/**
	 * Sends a packet: its opcode offset by the outgoing cipher, its length as the type fixes it
	 * (none for a fixed size, a byte for -1, a short for -2), and the payload written so far.
	 */
	static void send(OutputStream out, IsaacRandom outgoing, IncomingPacket type, Packet payload) throws IOException {
		synchronized (out) {
			out.write(type.id + outgoing.nextValue(false));
			if (type.size == -2)
				out.write(payload.position >> 8);
			if (type.size < 0)
				out.write(payload.position);
			out.write(payload.data, 0, payload.position);
			out.flush();
		}
	}

	/**
	 * The worlds, in the layout that WorldList.decode reads: one location, this machine; each
	 * world on 127.0.0.1, members where its id is even, with the players logged in to the game.
	 */
	private synchronized Packet worldList() {
		Packet list = new Packet(new byte[1000]);
		list.writeByte((byte) 0, 1);
		list.writeString(0, "localhost");
		list.writeByte((byte) 0, 0);
		list.writeShort(0, worlds.length);
		for (int world : worlds) {
			list.writeShort(0, world);
			list.writeByte((byte) 0, 0);
			list.writeInt(world % 2 == 0 ? 1 : 0, (byte) 27);
			list.writeString(0, "-");
			list.writeString(0, "127.0.0.1");
			list.writeShort(0, players.size());
		}
		return list;
	}

	/** The name list reply: 21, the count, the base-37 names of those logged in. */
	private synchronized byte[] nameList() {
		int count = Math.min(255, names.size());
		Packet reply = new Packet(new byte[2 + count * 8]);
		reply.writeByte((byte) 0, NAME_LIST_FOLLOWS);
		reply.writeByte((byte) 0, count);
		for (int index = 0; index < count; index++)
			reply.writeLong((byte) 36, ReferenceNode.encodeBase37(12544, (String) names.get(index)));
		log("name list of " + count + " sent");
		return reply.data;
	}

	/**
	 * Answers the HTTP request for news.ws with a title, date and summary line per world.
	 */
	private void serveNews(InputStream in, OutputStream out) throws IOException {
		StringBuilder request = new StringBuilder();
		for (int next; (next = in.read()) != -1 && next != '\n';)
			request.append((char) next);
		for (int last = 0, next; (next = in.read()) != -1;) {
			if (next == '\n' && last == '\n')
				break;
			if (next != '\r')
				last = next;
		}
		if (!request.toString().startsWith("GET /news.ws?game=")) {
			out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes("ISO-8859-1"));
			return;
		}
		StringBuilder news = new StringBuilder();
		synchronized (this) {
			for (int world : worlds)
				news.append("World ").append(world).append('\n').append(started).append('\n').append(players.size()).append(" players\n");
		}
		log("news sent for " + request.toString().trim());
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\n" + news).getBytes("ISO-8859-1"));
		out.flush();
	}

	/**
	 * Logs a component used on something (target mode's packets, in the layouts that
	 * GameCanvasController.processMenuAction writes): the component, then the player (oneself
	 * too), NPC, location or ground item it was used on with its tile, or the tile; false for
	 * another packet.
	 */
	private boolean useOn(int opcode, DataInputStream in, ServerPlayer player) throws IOException {
		OutgoingPacket[] uses = { ScalableLightSource.INTERFACE_ON_PLAYER, SceneTileRenderer.INTERFACE_ON_NPC, InterfaceOnObjectProt.INTERFACE_ON_OBJECT_PACKET,
				InterfaceOnGroundItemProt.INTERFACE_ON_GROUND_ITEM_PACKET, ClickMarker.INTERFACE_ON_GROUND_PACKET };
		OutgoingPacket use = null;
		for (OutgoingPacket each : uses)
			if (each.id == opcode)
				use = each;
		if (use == null)
			return false;
		Packet packet = ServerChat.packet(in, use.size);
		int component;
		String target;
		if (use == uses[0]) {
			packet.readUShort((byte) -1);
			component = packet.readIntV1(18523);
			int index = packet.readUShort((byte) -1);
			ServerPlayer other = playerSlots[index];
			target = "player " + index + (other != null ? " (" + other.name + ") at " + other.x + ", " + other.z : "");
		} else if (use == uses[1]) {
			packet.position = 4;
			component = packet.readIntV2(false);
			packet.position++;
			int index = packet.readUShort((byte) -1);
			target = "npc " + index + " (" + UpdateServer.NPC_NAME + ")";
			for (ServerNpc npc : npcs)
				if (npc.index == index)
					target += " at " + npc.x + ", " + npc.z;
		} else if (use == uses[2]) {
			packet.position = 3;
			component = packet.readIntLE((byte) 126);
			int x = packet.readUShort128(0);
			packet.position += 2;
			int id = packet.readUShortLE(28);
			target = "location " + id + " (" + locName(id) + ") at " + x + ", " + packet.readUShort((byte) -1);
		} else if (use == uses[3]) {
			int item = packet.readUShortLE128((byte) 101);
			packet.position += 2;
			int z = packet.readUShort((byte) -1);
			packet.position += 3;
			component = packet.readInt(false);
			target = "ground item " + item + itemName(item) + " at " + packet.readUShort((byte) -1) + ", " + z;
		} else {
			packet.position = 2;
			component = packet.readInt(false);
			packet.position += 2;
			target = "tile " + packet.readUShort128(0) + ", " + packet.readUShort128(0);
		}
		log(player.name + " used interface " + (component >>> 16) + ", component " + (component & 0xffff) + " on " + target);
		return true;
	}

	private static void log(String text) {
		System.out.println("game server: " + text);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: java -cp target/classes GameServer UPDATE_PORT GAME_PORT FOLDER");
			System.exit(2);
		}
		File folder = new File(args[2]);
		UpdateServer updateServer = new UpdateServer(folder);
		int updatePort = updateServer.start(Integer.parseInt(args[0]));
		GameServer server = new GameServer(updateServer, new int[] { 1, 2 });
		int port = server.start(Integer.parseInt(args[1]));
		System.out.println("update server: listening on 127.0.0.1:" + updatePort + "; public key in " + new File(folder, "rsa-public.properties"));
		System.out.println("game server: listening on 127.0.0.1:" + port + ", the news of worlds 1 and 2 on ports 7001 and 7002");
		Thread.sleep(Long.MAX_VALUE);
	}
}
