/**
 * The world list that the lobby fetches with WorldListRequest.WORLDLIST_FETCH, and the pings of
 * its worlds.
 */
final class WorldList {

	// The worlds of the last world list, by world id; an id without a world is null.
	static WorldEntry[] worldEntries = new WorldEntry[0];
	// The locations the worlds refer to by index.
	static WorldLocation[] locations = new WorldLocation[0];
	/**
	 * The reply to WorldListRequest.WORLDLIST_FETCH: a byte count of locations, each a name and a
	 * country byte; then a short count of worlds, each its id (short), location index (byte),
	 * flags (int), activity, host, and player count (short).
	 */
	static IncomingPacket WORLDLIST_REPLY = new IncomingPacket(1, -2);

	/**
	 * Asks the server for the world list on the open connection.
	 */
	static final void fetch() throws java.io.IOException {
		WorldListRequest.fetchCount++;
		RenderCommand.sendPacket(1, WorldListRequest.WORLDLIST_FETCH);
		OutgoingBuffer.packet.writeInt(0, (byte) 27);
		// Sent at once rather than with a game cycle's batch.
		CanvasSlot.connection.writeBytes(OutgoingBuffer.packet.data, false, OutgoingBuffer.packet.position, 0);
		// Reset so the same bytes are not sent again when gameCycle flushes the buffer.
		OutgoingBuffer.packet.position = 0;
	}

	/**
	 * Reads the packets that have arrived, a world list among them, and fills in the pings that
	 * have come back.
	 */
	static final void update() {
		// Reads until no packet is left. A world list among them replaces worldEntries before the
		// pings below are read.
		while (DestroyObjectZone.readPackets(-51))
			;
		for (int id = 0; id < worldEntries.length; id++) {
			WorldEntry entry = worldEntries[id];
			// A latency of -1 means the ping has not come back yet.
			if (entry != null && entry.pingRequest != null && entry.pingRequest.latency != -1) {
				entry.ping = entry.pingRequest.latency;
				// Dropped once copied, so each latency is taken only once.
				entry.pingRequest = null;
			}
		}
	}

	/**
	 * Replaces the list with the one in the packet (in its order, the list that
	 * MidiVoiceMixer.sortChannels sorts) and asks the ping thread to ping every world.
	 */
	static final void decode(Packet packet) {
		// Built in locals and stored only at the end, so a failed read leaves the old list in
		// place.
		WorldLocation[] newLocations = new WorldLocation[packet.readUByte(0)];
		for (int index = 0; index < newLocations.length; index++) {
			newLocations[index] = new WorldLocation();
			newLocations[index].name = packet.readString(0);
			newLocations[index].country = packet.readUByte(0);
		}
		WorldEntry[] worlds = new WorldEntry[packet.readUShort((byte) -1)];
		// Starts at -1 so that an empty list gives a worldEntries of length 0.
		int highestId = -1;
		for (int index = 0; index < worlds.length; index++) {
			WorldEntry entry = worlds[index] = new WorldEntry();
			entry.worldId = packet.readUShort((byte) -1);
			entry.locationIndex = packet.readUByte(0);
			entry.worldFlags = packet.readInt(false);
			entry.activity = packet.readString(0);
			entry.host = packet.readString(0);
			entry.playerCount = packet.readUShort((byte) -1);
			// Every world is pinged as soon as it is read, and pinged() waits for all of them.
			entry.pingRequest = ViewportOffset.pingThread.requestPing(entry.host, (byte) -100);
			highestId = Math.max(highestId, entry.worldId);
		}
		locations = newLocations;
		SortedEntryList.entries = worlds;
		// Sized by the highest id: worlds 1, 5 and 300 give 301 slots, most of them null.
		worldEntries = new WorldEntry[highestId + 1];
		for (int index = 0; index < worlds.length; index++)
			worldEntries[worlds[index].worldId] = worlds[index];
	}

	/**
	 * Whether a list has arrived and every world in it has been pinged.
	 */
	static final boolean pinged() {
		// Stays false on an empty list, so the lobby does not move on before a list arrives.
		boolean any = false;
		for (int id = 0; id < worldEntries.length; id++) {
			if (worldEntries[id] != null) {
				if (worldEntries[id].ping == -1)
					return false;
				any = true;
			}
		}
		return any;
	}
}
