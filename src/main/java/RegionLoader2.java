final class RegionLoader2
{
	static int regionUpdateCount;
	static String[] names = new String[200];
	static int updateCount;
	static int readBitsCount;
	static int alphaBlendCount;

	static final void setRegionState(Js5 regionBase, int regionState, int mapState, int segmentState, boolean segmentCount, int segmentOffset, byte dummy)
	{
		GroupIdHolder.unusedCounterB = regionState;
		if(dummy <= 54)
			return;
		PlaybackFlags.enabled = segmentCount;
		TrackSource.archive = regionBase;
		CallTracker.callCount = segmentState;
		VolumeSettings.level = mapState;
		regionUpdateCount++;
		VolumeSettings.fadeRate = segmentOffset;
		IndexBuffer.audioState = 1;
	}

	static final int readVarBitCount(int dummyA, IsaacPacket packet)
	{
		if(dummyA != 11)
			return -78;
		readBitsCount++;
		// A two-bit selector picks the width of the count. 0 means zero; 1, 2 and 3 read 5, 8 or
		// 11 bits.
		int i = packet.readBits(2, 8);
		if(i == 0)
			return 0;
		if(i == 1)
			return packet.readBits(5, 8);
		if(i == 2)
			return packet.readBits(8, 8);
		return packet.readBits(11, 8);
	}

	static final void spawnNpcsFromRegions(byte dummy)
	{
		updateCount++;
		int regionCount = MapFileData.npcSpawns.length;
		for(int index = 0; index < regionCount; index++)
		{
			if(MapFileData.npcSpawns[index] == null)
				continue;
			int regionIdx = -1;
			// Linear lookup of this region's id. An unknown id is appended and gets the next slot.
			for(int k = 0; RegionIndex.regionCount > k; k++)
			{
				if(ColorEffect.regionIds[index] == RegionIdTable.regionIds[k])
				{
					regionIdx = k;
					break;
				}
			}
			if(~regionIdx == 0)
			{
				RegionIdTable.regionIds[RegionIndex.regionCount] = ColorEffect.regionIds[index];
				regionIdx = RegionIndex.regionCount++;
			}
			Packet buf = new Packet(MapFileData.npcSpawns[index]);
			int localIndex = 0;
			while(MapFileData.npcSpawns[index].length > buf.position)
			{
				// The per-region cap of 511 entries and the global cap of 1023 NPCs end reading
				// early.
				if(localIndex >= 511 || ClientConnection.npcCount >= 1023)
					break;
				// The slot must stay below 64 to fit. For example, slot 3 and entry 2 give 3 | 128
				// = 131.
				int indexValue = localIndex++;
				// entry number in the high bits, region slot in the low six bits
				int globalIndex = regionIdx | indexValue << 6;
				// bits 14-15 plane, bits 7-12 local x, bits 0-5 local z
				int a = buf.readUShort((byte)-108);
				int plane = a >> 14;
				int localX = (a & 16256) >> 7;
				int localZ = a & 63;
				// regionIds holds region x above bit 8 and region z in the low byte. Each
				// region is 64 tiles wide.
				int worldX = localX + -NewsItem.region_x + 64 * (ColorEffect.regionIds[index] >> 8);
				int worldZ = localZ + (-FileOnDisk.region_z + 64 * (ColorEffect.regionIds[index] & 255));
				int defId = buf.readUShort((byte)-68);
				NpcDefinition def = LocData.locTypeList.getDefinition(defId, (byte)-71);
				NpcNode existing = (NpcNode) NpcTable.npcs.get(dummy ^ 17401, globalIndex);
				// Spawns only when the index is unseen, flag bit 1 is set, the plane is current
				// and the footprint fits inside the scene.
				if(existing == null && (def.flags & 1) > 0 && PlaneState.currentPlane == plane && worldX >= 0 && worldX + def.size < SceneSize.size_x && worldZ >= 0 && worldZ + def.size < WhirlpoolDigest.size_z)
				{
					NPC npc = new NPC();
					npc.index = globalIndex;
					NpcNode node = new NpcNode(npc);
					NpcTable.npcs.put(globalIndex, 1, node);
					NavigationUtil.npcNodeArray[NpcNodeCounter.npcNodeCount++] = node;
					NpcIndexList.npcIndices[ClientConnection.npcCount++] = globalIndex;
					npc.lastUpdate = Timer.timer;
					npc.setDefinition(dummy + 98, def);
					npc.setElevation(dummy ^ 0xffffb6f1, npc.definition.size);
					npc.renderSize = npc.definition.renderScale << 3;
					npc.setFacing(-120, 0x3997 & npc.definition.renderOffset + 4 << 11, true);
					npc.setPosition(npc.getSize((byte)-119), plane, worldX, 127, true, worldZ);
				}
			}
		}
		if(dummy == -98)
			return;
		spawnNpcsFromRegions((byte)62);
	}

	public static void releaseNames(int dummy)
	{
		int k = -9 / ((-31 - dummy) / 44);
		names = null;
	}

	static final int alphaBlend(int background, int dummy, int foreground, int alpha)
	{
		if(dummy <= 36)
			return -2;
		alphaBlendCount++;
		// Red and blue share one multiply in 0xff00ff lanes while green is multiplied alone.
		// Keeping alpha within 0 to 255 keeps the lanes apart. For example, blue 255 at alpha 128
		// gives 127.
		foreground = ((0xff00ff & foreground) * alpha & 0xff00ff00 | (foreground & 65280) * alpha & 0xff0000) >>> 8;
		int a = 255 + -alpha;
		return foreground + (((0xff00ff & background) * a & 0xff00ff00 | (background & 65280) * a & 0xff0000) >>> 8);
	}
}
