import java.io.IOException;

/**
 * A parser kind handed out by packet parser providers: its id and type. Also reads the incoming
 * game packets: a one-byte opcode offset by the incoming ISAAC cipher, then for a variable-length type a one-byte (-1) or two-byte
 * (-2) length, then the payload into InboundBuffer.packetStream.
 */
final class PacketParser {
	int id;
	int type;
	// Incoming packet types by opcode.
	private static IncomingPacket[] types = new IncomingPacket[256];

	private static boolean typesRegistered;

	/**
	 * The known packet types, registered on the first read so that no
	 * class is initialised early.
	 */
	private static final void registerKnownTypes() {
		// Set first so registration happens only once, on the first read.
		typesRegistered = true;
		register(AlignmentMode.incomingPacket);
		register(BufferPool.incomingPacket);
		register(DefinitionCache.incomingPacket);
		register(PositionNode.incomingPacket);
		register(ScriptEvent.incomingPacket);
		register(WrappedException.incomingPacket);
		register(CameraPackets.RESET_CAMERA_PACKET);
		register(DestroyObjectZone.SEND_FRIENDS_LIST_PACKET);
		register(ModeHolder.UPDATE_SITESETTINGS);
		register(ModeHolder.OPEN_URL_PACKET);
		register(WorldList.WORLDLIST_REPLY);
		register(LocModelBuilder.REBUILD_REGION_NORMAL);
		register(PlayerUpdateQueue.PLAYER_UPDATE);
		register(HardReferenceNode.SET_CAMERA_POS_PACKET);
		register(CameraState.updatePacket);
		register(AbstractCacheLoader.packet);
		register(TextureUtil.SEND_PROJECTILE_PACKET);
		register(InterfacePackets.IF_OPENTOP);
		register(StateHelper.MESSAGE_PUBLIC);
		register(RtTerrain.SEND_IGNORE_PACKET);
		register(ChatPackets.FRIENDS_CHAT_CHANNEL);
		register(TilingTextureOperation.incomingPacket);
		register(RegionMapping.packet102);
		register(TickerNode.SEND_PLAYER_OPTION_PACKET);
	}

	PacketParser(int id, int type) {
		this.id = id;
		this.type = type;
	}

	/**
	 * Makes a packet type known to the reader by its opcode.
	 */
	static final void register(IncomingPacket packet) {
		// Null types are skipped. A later type with the same id replaces the earlier one.
		if (packet != null)
			types[packet.id] = packet;
	}

	/**
	 * Reads the next incoming packet when all of it has arrived, and acts on it. Returns false
	 * when there is no connection or the packet is not complete yet; the header already read is
	 * kept for the next call. After true, the payload is in InboundBuffer.packetStream, its length
	 * in PacketLength.packetLength and its type in NoiseGenerator.incomingPacket, with the two
	 * types before it in DisplayMode.lastPacket and PacketHistory.secondLastPacket.
	 */
	static final boolean readIncomingPacket(int check) throws IOException {
		StreamCodec codec = CanvasSlot.connection;
		// Returns without touching any half-read header, so it is resumed on the next call.
		if (codec == null)
			return false;
		if (!typesRegistered)
			registerKnownTypes();
		IsaacPacket stream = InboundBuffer.packetStream;
		// A non-null pendingType means the opcode was read by an earlier call and must not be read
		// again.
		if (pendingType == null) {
			if (!codec.tryFill((byte) 118, 1))
				return false;
			codec.readInto(1, 0, (byte) -84, stream.data);
			// The opcode comes offset by the incoming cipher.
			stream.position = 0;
			stream.readBytes2(stream.data, -22580, 0, 1);
			int opcode = stream.data[0] & 0xff;
			IncomingPacket type = types[opcode];
			// With no known type, the length is unknown too, so the stream cannot be followed past
			// this byte.
			if (type == null)
				throw new IOException("unknown packet " + opcode);
			pendingType = type;
			// Holds the -1 or -2 marker until the length bytes arrive, even across calls.
			PacketLength.packetLength = type.size;
		}
		if (PacketLength.packetLength == -1) {
			if (!codec.tryFill((byte) 118, 1))
				return false;
			codec.readInto(1, 0, (byte) -84, stream.data);
			// A one-byte length covers 0 to 255.
			PacketLength.packetLength = stream.data[0] & 0xff;
		}
		if (PacketLength.packetLength == -2) {
			if (!codec.tryFill((byte) 118, 2))
				return false;
			codec.readInto(2, 0, (byte) -84, stream.data);
			// Big-endian: bytes 0x01 0x2c give 300.
			PacketLength.packetLength = (stream.data[0] & 0xff) << 8 | stream.data[1] & 0xff;
		}
		// Zero-length packets read no payload.
		if (PacketLength.packetLength > 0) {
			if (!codec.tryFill((byte) 118, PacketLength.packetLength))
				return false;
			codec.readInto(PacketLength.packetLength, 0, (byte) -84, stream.data);
		}
		// Reset so the handlers read the payload from its first byte.
		stream.position = 0;
		// History shifts before the new type is stored, so no type is lost.
		PacketHistory.secondLastPacket = DisplayMode.lastPacket;
		DisplayMode.lastPacket = NoiseGenerator.incomingPacket;
		NoiseGenerator.incomingPacket = pendingType;
		// Cleared so the next call starts with a fresh opcode.
		pendingType = null;
		if (NoiseGenerator.incomingPacket == WorldList.WORLDLIST_REPLY)
			WorldList.decode(stream);
		else if (NoiseGenerator.incomingPacket == LocModelBuilder.REBUILD_REGION_NORMAL)
			CollisionB.rebuildRegion(stream);
		else if (NoiseGenerator.incomingPacket == PlayerUpdateQueue.PLAYER_UPDATE) {
			// The masks follow the global update in the same payload, so this order must hold.
			ThresholdOperation.decodeGlobalPlayerUpdate(0, stream);
			PlayerUpdateQueue.decodeMasks(stream);
		}
		else if (NoiseGenerator.incomingPacket == BufferPool.incomingPacket)
			SceneUpdater.decodeLocalNPCUpdate(false, false);
		else if (NoiseGenerator.incomingPacket == HardReferenceNode.SET_CAMERA_POS_PACKET) {
			// The scripted camera (mode 2, TaggedValue.spareCounter) moves to a tile, as
			// CameraController.updateCamera takes it: the tile's x and z in the world (a short
			// each), its height over the ground there (a short), then the step and the speed, a
			// byte each (at 100 or more it is there at once).
			TaggedValue.spareCounter = 2;
			// World coordinates become region-local by subtracting the region base: x 3222 with
			// base 3200 gives 22.
			NodeList.lastClearMarker = stream.readUShort((byte) -65) - NewsItem.region_x;
			CameraSmoothingState.targetTileX = stream.readUShort((byte) -65) - FileOnDisk.region_z;
			DummyInputStream.heightOffset = stream.readUShort((byte) -65);
			CameraBaseStep.baseStep = stream.readUByte(-92);
			CameraSpeedNode.cameraSpeed = stream.readUByte(-92);
		} else if (NoiseGenerator.incomingPacket == CameraState.updatePacket) {
			// The scripted camera turns to look at a tile: its x and z in the world, the height
			// over the ground there (a short each), then how fast it turns, out of 1000.
			TaggedValue.spareCounter = 2;
			GlBindableTexture.stateFlag = stream.readUShort((byte) -65) - NewsItem.region_x;
			PlayerTileNode.playerTileX = stream.readUShort((byte) -65) - FileOnDisk.region_z;
			HashTableIterator.instanceCount = stream.readUShort((byte) -65);
			CameraSmoothingState.smoothing = stream.readUByte(-92);
		} else if (NoiseGenerator.incomingPacket == CameraPackets.RESET_CAMERA_PACKET)
			// The camera defaults (camera mode 3) for the id the packet gives, a short: the camera
			// follows the local player again.
			ViewportOffset.setCameraDefaults((byte) -61, stream.readUShort((byte) -65));
		else if (NoiseGenerator.incomingPacket == AbstractCacheLoader.packet)
			// A sound effect: its id, how many times it plays, its delay in cycles, its volume.
			RowFiller.queueEntry(-12114, stream.readUShort((byte) -20), stream.readUByte(-107), stream.readUShort((byte) -20), stream.readUByte(-107));
		else if (NoiseGenerator.incomingPacket == TextureUtil.SEND_PROJECTILE_PACKET)
			ProjectilePacketZone.decodeProjectile(stream);
		else if (NoiseGenerator.incomingPacket == InterfacePackets.IF_OPENTOP)
			InterfacePackets.openTop(stream.readUShort((byte) -18));
		else if (NoiseGenerator.incomingPacket == StateHelper.MESSAGE_PUBLIC)
			ChatPackets.readPublic(stream);
		else if (NoiseGenerator.incomingPacket == RtTerrain.SEND_IGNORE_PACKET)
			ChatPackets.readIgnores(stream);
		else if (NoiseGenerator.incomingPacket == DestroyObjectZone.SEND_FRIENDS_LIST_PACKET)
			ChatPackets.readFriends(stream);
		else if (NoiseGenerator.incomingPacket == ChatPackets.FRIENDS_CHAT_CHANNEL)
			ChatPackets.readChannel(stream);
		else if (NoiseGenerator.incomingPacket == TilingTextureOperation.incomingPacket)
			ZoneProt.readZone(stream, PacketLength.packetLength);
		else if (NoiseGenerator.incomingPacket == RegionMapping.packet102)
			LabelList.read(stream);
		else if (NoiseGenerator.incomingPacket == TickerNode.SEND_PLAYER_OPTION_PACKET)
			PlayerOptions.read(stream);
		// Also true for registered types with no branch here, leaving their payload to the caller.
		return true;
	}

	// The type of a packet whose header was read but whose payload has not arrived yet.
	private static IncomingPacket pendingType;

	/**
	 * Whether bit 12 (0x1000) of value is set: with bit 11 and FlagDecoder.decodeFlags's bit 13,
	 * the three low bits of the target mask (SettingsHelper.extractBits) that
	 * NativeIndexBuffer.isFlagSet tests.
	 */
	static final boolean isHighBitSet(int value, int check, int flags) {
		// 0x1000 is 4096: a value of 0x1800 gives true, and 0x0800 gives false.
		return (value & 0x1000) != 0;
	}

	/**
	 * Draws the open menu in the framed style: MenuRenderer's box and entries, with a second,
	 * white frame inside the first.
	 */
	static final void drawOptionsMenu(Canvas2D canvas, int check) {
		MenuRenderer.showMenu(canvas, (byte) 54);
		// Inset one pixel on each side, so the width and height shrink by 2.
		canvas.drawRect(MenuRenderer.x + 1, MenuRenderer.y + 1, MenuRenderer.width - 2, MenuRenderer.height - 2, 0xffffff, 0);
	}
}
