import java.io.IOException;
import java.net.Socket;

/**
 * The login under way, run each cycle by updateLogin: stage 2 (set by the login requests) opens a
 * connection to the lobby server for a lobby login (states 5 and 12) or else to the game server
 * (states 6, 9 and 13), stage 3 sends the login block once it is open, and
 * stage 4 reads the one-byte reply, and stage 5 the player's rights (a byte) and the local
 * player's slot (a short) that follow REPLY_ACCEPTED for a game login; 0 is no login.
 *
 * The login block: a byte for the kind (KIND_GAME or KIND_LOBBY), a short length of the rest, the
 * 24-byte machine uid, the archive checksums (PositionNode.writeCacheIndexes), and the RSA block
 * (Packet.encryptRsa with the update server's key): byte 10, the four ISAAC seeds, the session key
 * (0 without one), the name and the password. The reply REPLY_ACCEPTED seeds both ciphers with
 * those seeds and moves the client to the lobby (7) or the game (10), the connection staying open
 * as CanvasSlot.connection; any other reply is kept in LoginStatus and the client goes back as
 * CanvasLayout.updateClientState says.
 */
final class LoginStage {
	static final int KIND_GAME = 1;
	static final int KIND_LOBBY = 2;
	/** The kind byte of the name list request that ClientUtil.updateLobbyLogin sends. */
	static final int KIND_NAME_LIST = 3;
	static final int REPLY_ACCEPTED = 2;

	static int stage;
	// Whether the login under way is to the lobby rather than to the game.
	private static boolean lobby;
	private static SignlinkRequest request;
	private static StreamCodec codec;
	private static int[] seeds;

	static final void updateLogin() {
		try {
			if (stage == 2) {
				// Lobby or game is chosen once, at stage 2, and every later stage keeps that
				// choice.
				lobby = client.client_state == 5 || client.client_state == 12;
				Server server = lobby ? ChatBox.lobby_server : ClientCache.server;
				// The lobby and the game both use port 43594; only the server differs.
				request = server.createRequest(43594, SignalEffectNode.signlink);
				stage = 3;
			}
			if (stage == 3) {
				// Status 2 is a failed connect and 1 is open; any other status waits for the next
				// update.
				if (request.status == 2)
					throw new IOException();
				if (request.status != 1)
					return;
				codec = ClientCursor.createConnection((Socket) request.result, 7500, (byte) 0);
				request = null;
				writeLoginBlock();
				// The whole login block goes out in one write, then the buffer is rewound for
				// later packets.
				codec.writeBytes(OutgoingBuffer.packet.data, false, OutgoingBuffer.packet.position, 0);
				OutgoingBuffer.packet.position = 0;
				stage = 4;
			}
			if (stage == 4) {
				// Waits until the reply byte has arrived instead of blocking.
				if (!codec.tryFill((byte) 118, 1))
					return;
				codec.readInto(1, 0, (byte) -84, InboundBuffer.packetStream.data);
				// The stage is set to 0 first, so a refused reply leaves no login running.
				stage = 0;
				int reply = InboundBuffer.packetStream.data[0] & 0xff;
				LoginStatus.setStatus(reply, (byte) -82);
				if (reply != REPLY_ACCEPTED)
					throw new IOException();
				// A lobby login has no rights or slot to read, so it skips stage 5.
				stage = lobby ? 6 : 5;
			}
			if (stage == 5) {
				if (!codec.tryFill((byte) 118, 3))
					return;
				byte[] data = InboundBuffer.packetStream.data;
				// The rights byte comes first, then the slot as a big-endian short: bytes 0x01,
				// 0x2C give slot 300.
				codec.readInto(3, 0, (byte) -84, data);
				PlayerRights.rights = data[0];
				startPlayerList((data[1] & 0xff) << 8 | data[2] & 0xff);
				stage = 6;
			}
			if (stage == 6) {
				stage = 0;
				// Both ciphers take the seeds that were sent in the RSA block, so they match the
				// server's.
				OutgoingBuffer.packet.setKeys(seeds, false);
				InboundBuffer.packetStream.setKeys(seeds, false);
				// The new state closes the lost connection put aside (LineRenderer.activeConnection).
				ThresholdOperation.set_client_state(lobby ? 7 : 10, (byte) 125);
				// The open connection passes to CanvasSlot, and the login no longer holds it.
				CanvasSlot.connection = codec;
				codec = null;
				if (lobby) {
					WorldList.fetch();
					startNameList();
				}
			}
		} catch (IOException exception) {
			// Any failure, a refused reply included, drops the request and the codec and resets
			// the stage.
			if (codec != null)
				codec.setPosition(-64);
			codec = null;
			request = null;
			stage = 0;
			CanvasLayout.updateClientState(5);
		}
	}

	/**
	 * The player list of a game login, whose reply goes on with the local player's slot: a new
	 * local player in that slot, and no slot listed, so that the first player update lists them;
	 * every other slot has a position record at level 0, region 0, 0, which the player update
	 * moves before it adds the player there.
	 */
	static final void startPlayerList(int index) {
		OutgoingPacket.selfIndex = index;
		CurveOperation.clearAppearances((byte) 73);
		// Clears all 2048 slots; every slot except the local player's gets a fresh position
		// record.
		for (int slot = 0; slot < 2048; slot++) {
			PlayerList.localPlayerEntities[slot] = null;
			PlayerActivity.activityFlags[slot] = 0;
			if (slot != index)
				RegionLoader.utilsArray[slot] = new GeneralUtils();
		}
		ArchiveHolder.stateFlag = OutsidePlayerState.zeroSlot = 0;
		// The same new object fills the local player's slot and selfPlayer.
		NpcAnimator.selfPlayer = PlayerList.localPlayerEntities[index] = new PlayerEntity();
		NpcAnimator.selfPlayer.index = index;
		// The local player's name is the name logged in with.
		NpcAnimator.selfPlayer.displayName = LoginCredentials.currentUsername;
	}

	/**
	 * Writes the login block into OutgoingBuffer.packet, with new ISAAC seeds.
	 */
	private static final void writeLoginBlock() {
		seeds = new int[4];
		for (int index = 0; index < 4; index++)
			seeds[index] = (int) (Math.random() * 99999999.0);
		IsaacPacket packet = OutgoingBuffer.packet;
		packet.position = 0;
		packet.writeByte((byte) 0, lobby ? KIND_LOBBY : KIND_GAME);
		// Two placeholder bytes for the length, filled in once the block size is known.
		packet.writeShort(0, 0);
		// The length counts every byte after the placeholder: the uid, the checksums and the RSA
		// block.
		int start = packet.position;
		RegionBounds.pushUID192(packet, 0);
		PositionNode.writeCacheIndexes((byte) -126);
		Packet block = new Packet(500);
		block.writeByte((byte) 0, 10);
		for (int index = 0; index < 4; index++)
			block.writeInt(seeds[index], (byte) 27);
		// Sends 0 when the login has no session key.
		block.writeLong((byte) 36, MessageSender.sessionLogin ? CharMapTypeList.sessionKey : 0L);
		block.writeString(0, LoginCredentials.currentUsername);
		block.writeString(0, ParamType.currentPassword);
		block.encryptRsa((byte) -118, Js5Keys.rsaModulus, LoginKeys.rsaExponent);
		packet.writeBytes(block.position, -16054, block.data, 0);
		// Writes the length back into the two placeholder bytes.
		packet.writeShortBehind(false, packet.position - start);
	}

	/**
	 * Starts the name list fetch of ClientUtil.updateLobbyLogin, whose request is the kind byte.
	 */
	static final void startNameList() {
		// Rewinds the buffer so the request is only the kind byte.
		OutgoingBuffer.packet.position = 0;
		OutgoingBuffer.packet.writeByte((byte) 0, KIND_NAME_LIST);
		LobbyRetry.attempts = 0;
		LobbyTimeout.ticks = 0;
		Checksum.lobbyStage = 1;
	}
}
