/**
 * Reads the mask part of the local NPC update for the NPCs the movement part queued, in queue
 * order, from the incoming packet after the movement bits.
 *
 * Each entry is a mask byte (with bit 0x80 a second byte follows as bits 8 to 15), then per set
 * bit in this order: 0x1 animation (ushort id, 65535 for none, ubyte delay); 0x2 spot graphic
 * (ushort id, 65535 for none, ushort height); 0x4 type change (ushort type id); 0x8 face entity
 * (ushort index, 65535 for none); 0x10 face tile (ushort x, ushort z, absolute).
 */
final class NpcMaskDecoder {
	static int[] maskIndexes = new int[1024];

	static final void decodeLocalNPCMasks(byte check) {
		Packet stream = InboundBuffer.packetStream;
		for (int i = 0; i < ClientState.pendingMaskCount; i++) {
			int index = maskIndexes[i];
			// Cast with no null check: the movement part queued only indices it had already looked
			// up or put in the table.
			NPC npc = ((NpcNode) NpcTable.npcs.get(-17305, index)).npc;
			int mask = stream.readUByte(-92);
			// The extended byte goes to bits 8 to 15, so the entry's length depends on 0x80. The
			// bits below must be read in this order, because each one's fields follow the last.
			if ((mask & 0x80) != 0)
				mask |= stream.readUByte(-92) << 8;
			if ((mask & 0x1) != 0) {
				int id = stream.readUShort((byte) -65);
				int delay = stream.readUByte(-92);
				npc.animationId = id == 65535 ? -1 : id;
				npc.animationDelay = delay;
				npc.animationFrame = 0;
				npc.animationFrameCycle = 0;
			}
			if ((mask & 0x2) != 0) {
				int id = stream.readUShort((byte) -65);
				int height = stream.readUShort((byte) -65);
				npc.graphicId = id == 65535 ? -1 : id;
				npc.graphicHeight = height;
				npc.graphicFrame = 0;
				npc.graphicFrameCycle = 0;
			}
			if ((mask & 0x4) != 0)
				npc.setDefinition(0, LocData.locTypeList.getDefinition(stream.readUShort((byte) -65), (byte) -71));
			if ((mask & 0x8) != 0) {
				int target = stream.readUShort((byte) -65);
				npc.faceEntity = target == 65535 ? -1 : target;
			}
			if ((mask & 0x10) != 0) {
				// Absolute tiles are made region-relative to match pathX and pathZ.
				int x = stream.readUShort((byte) -65) - NewsItem.region_x;
				int z = stream.readUShort((byte) -65) - FileOnDisk.region_z;
				int dx = x - npc.pathX[0];
				int dz = z - npc.pathZ[0];
				// On the same tile there is no direction, so the facing is kept. 2607.59 is 16384
				// / (2 * pi), turning atan2's radians into 16384ths of a turn, masked to 0 to
				// 16383. dx 1 and dz 0 give pi / 2, which is 4096.
				if (dx != 0 || dz != 0)
					npc.turnTo(false, (int) (Math.atan2(dx, dz) * 2607.5945876176133) & 0x3fff);
			}
		}
	}

	/**
	 * Whether bit 20 (0x100000) of flags is set.
	 */
	static final boolean isBlocked(int check, int x, int flags) {
		return (flags & 0x100000) != 0;
	}
}
