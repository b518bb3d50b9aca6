/**
 * Reads the movement part of the local NPC update from the incoming packet as a bit block, and
 * holds the bit cursor the mask part continues from. Also holds the queue of loc effect nodes
 * that are returned to their pool when a scene is built, and an action button packet type.
 *
 * Layout: 8 bits local NPC count (at most the current count; NPCs past it leave). Then per
 * local NPC 1 bit updated; if set, 2 bits type: 0 masks only, 1 walk (3 bits direction), 2 run
 * (two 3-bit directions), 3 leaves. Types 0 to 2 end with 1 bit masks follow. Then new NPCs
 * until a 15-bit index of 32767: 15 bits index, 5 bits x and 5 bits z offset from the local
 * player (signed), 3 bits facing, 1 bit masks follow, 1 bit teleport, 14 bits type id. The block
 * ends on a byte boundary.
 */
final class NpcMoveDecoder {
	static LayerList nodeQueue = new LayerList();
	static OutgoingPacket ACTION_BUTTON_7_PACKET = new OutgoingPacket(169, 8);
	// Bit cursor into InboundBuffer.packetStream.
	static int bitPosition;

	static final int readBits(int count) {
		byte[] data = InboundBuffer.packetStream.data;
		int value = 0;
		for (int i = 0; i < count; i++) {
			// The most significant bit comes first. Reading 3 bits from byte 0xA0 gives 101, which
			// is 5.
			int bit = data[bitPosition >> 3] >> 7 - (bitPosition & 7) & 1;
			value = value << 1 | bit;
			bitPosition++;
		}
		return value;
	}

	static final void decodeNPCMoveCode(byte check) {
		Packet stream = InboundBuffer.packetStream;
		// The bit cursor starts at the packet's byte position; the byte position is set again
		// after the block.
		bitPosition = stream.position * 8;
		int count = readBits(8);
		int oldCount = ClientConnection.npcCount;
		if (count > oldCount)
			throw new RuntimeException("npc update count " + count + " above the local npc count " + oldCount);
		// NPCs past the new count have left; their lastCycle is not refreshed, so they are removed.
		for (int i = count; i < oldCount; i++)
			SceneData.npcIndexes[NpcUpdateState.pendingNpcCount++] = NpcIndexList.npcIndices[i];
		// The list is rebuilt in place from the front. Writes never pass the read index i, so
		// unread entries are not overwritten.
		ClientConnection.npcCount = 0;
		for (int i = 0; i < count; i++) {
			int index = NpcIndexList.npcIndices[i];
			NPC npc = ((NpcNode) NpcTable.npcs.get(-17305, index)).npc;
			if (readBits(1) == 0) {
				NpcIndexList.npcIndices[ClientConnection.npcCount++] = index;
				npc.lastCycle = Timer.timer;
				continue;
			}
			int type = readBits(2);
			if (type == 3) {
				// A leaving NPC is queued for removal and not written back, so the list shrinks.
				SceneData.npcIndexes[NpcUpdateState.pendingNpcCount++] = index;
				continue;
			}
			NpcIndexList.npcIndices[ClientConnection.npcCount++] = index;
			npc.lastCycle = Timer.timer;
			if (type == 1) {
				npc.addWaypoint(1, false, readBits(3));
			} else if (type == 2) {
				npc.addWaypoint(2, false, readBits(3));
				npc.addWaypoint(2, false, readBits(3));
			}
			if (readBits(1) == 1)
				NpcMaskDecoder.maskIndexes[ClientState.pendingMaskCount++] = index;
		}
		PlayerEntity self = NpcAnimator.selfPlayer;
		int length = PacketLength.packetLength;
		// 44 is the 15-bit index plus one new NPC's 29 bits (5 + 5 + 3 + 1 + 1 + 14). With fewer
		// bits left only padding remains, so the loop also ends without the 32767 marker.
		while (length * 8 - bitPosition >= 44) {
			int index = readBits(15);
			if (index == 32767)
				break;
			NpcNode node = (NpcNode) NpcTable.npcs.get(-17305, index);
			// An unknown index gets a new NPC and node; a known one is reused as it is.
			if (node == null) {
				NPC npc = new NPC();
				npc.index = index;
				node = new NpcNode(npc);
				NpcTable.npcs.put(index, 1, node);
			}
			NPC npc = node.npc;
			NpcIndexList.npcIndices[ClientConnection.npcCount++] = index;
			npc.lastCycle = Timer.timer;
			int dx = readBits(5);
			// 5-bit two's complement: 16 to 31 become -16 to -1, so 30 is -2.
			if (dx > 15)
				dx -= 32;
			int dz = readBits(5);
			if (dz > 15)
				dz -= 32;
			int facing = readBits(3);
			boolean masks = readBits(1) == 1;
			boolean teleport = readBits(1) == 1;
			npc.setDefinition(0, LocData.locTypeList.getDefinition(readBits(14), (byte) -71));
			// Placed relative to the local player's tile, on the player's level.
			npc.setPosition(npc.getSize((byte) 0), self.height_level, self.pathX[0] + dx, 127, teleport, self.pathZ[0] + dz);
			// An NPC with an area sound gets its entry, which SceneUpdater drops when it leaves.
			if (npc.definition.isDirty(0))
				SpawnManager.queueSpawn((byte) -95, null, 0, null, npc.pathX[0], npc.height_level, npc, npc.pathZ[0]);
			// Facings are eighths of a turn of 16384 units.
			npc.turnTo(true, facing << 11);
			if (masks)
				NpcMaskDecoder.maskIndexes[ClientState.pendingMaskCount++] = index;
		}
		// Rounds up to the next whole byte, so bit 13 gives byte 2. The mask part reads from
		// there.
		stream.position = (bitPosition + 7) / 8;
	}
}
