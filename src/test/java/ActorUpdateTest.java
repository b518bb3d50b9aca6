import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The player update (ThresholdOperation.decodeGlobalPlayerUpdate) and the local NPC update
 * (SceneUpdater.decodeLocalNPCUpdate) decoded into actors after a game login's player list
 * (LoginStage.startPlayerList): the local player's step, another player added in its region and
 * stepping, an NPC added beside the local player, stepping and leaving; each at its tile with the
 * waypoint it came from.
 */
public class ActorUpdateTest {
	/** Puts a bit block in the packet buffer as the packet reader leaves a packet there. */
	private static IsaacPacket packet(ServerPlayer.Bits bits) {
		Packet written = bits.packet();
		IsaacPacket stream = InboundBuffer.packetStream;
		// The decoders read the shared packet buffer and PacketLength.packetLength, so both are
		// set as the packet reader leaves them.
		System.arraycopy(written.data, 0, stream.data, 0, written.position);
		stream.position = 0;
		PacketLength.packetLength = written.position;
		return stream;
	}

	private static ServerPlayer.Bits bits() {
		// 600 bytes is room for every update written here.
		return new ServerPlayer.Bits(new byte[600]);
	}

	private static void align(ServerPlayer.Bits bits) {
		// Rounds up to the next byte boundary: bit 13 becomes 16, and an aligned position stays.
		bits.bit = bits.bit + 7 & ~7;
	}

	@Test
	public void playersAndNpcsAreDecodedAtTheirTilesWithTheirWaypoints() {
		LoginStage.startPlayerList(1);
		PlayerEntity self = NpcAnimator.selfPlayer;
		self.teleport(40, 40, (byte) 0);
		// The first update lists the local player only.
		ThresholdOperation.decodeGlobalPlayerUpdate(0, packet(bits()));
		// stateFlag counts the players in the local list; this one holds the local player only.
		assertEquals(1, ArchiveHolder.stateFlag);

		// The local player walks north-east (direction 7); player 2 is added at tile 70, 43: its
		// region record moves from 0, 0 to 1, 0 (type 3), then its offsets 6, 43 in the region;
		// the 2044 slots after it are skipped with it.
		ServerPlayer.Bits update = bits();
		update.write(1, 1);
		update.write(1, 0);
		update.write(2, 1);
		update.write(3, 7);
		align(update);
		// Aligning an already aligned position moves nothing.
		align(update);
		align(update);
		update.write(1, 1);
		update.write(2, 0);
		update.write(1, 1);
		update.write(2, 3);
		// Region x 1 with offset 6 gives tile 1 * 64 + 6 = 70; region z 0 with offset 43 gives 43.
		update.write(18, 1 << 8);
		update.write(6, 6);
		update.write(6, 43);
		update.write(1, 0);
		update.write(1, 0);
		update.write(2, 3);
		update.write(11, 2044);
		align(update);
		ThresholdOperation.decodeGlobalPlayerUpdate(0, packet(update));
		assertEquals(2, ArchiveHolder.stateFlag);
		// North-east takes 40, 40 to 41, 41; the tile it left stays as waypoint 1.
		assertEquals(41, self.pathX[0]);
		assertEquals(41, self.pathZ[0]);
		assertEquals(1, self.pathLength);
		assertEquals(40, self.pathX[1]);
		assertEquals(40, self.pathZ[1]);
		PlayerEntity other = PlayerList.localPlayerEntities[2];
		assertNotNull(other);
		assertEquals(70, other.pathX[0]);
		assertEquals(43, other.pathZ[0]);
		assertEquals(0, other.pathLength);
		assertEquals(70 * 512 + 256, other.bound_extents_x);
		assertNull(RegionLoader.utilsArray[2]);

		// Player 2, now of the local list's second pass, runs two tiles north (run direction 13);
		// the local player has nothing, nor the outside slots 3 to 2047.
		update = bits();
		update.write(1, 0);
		update.write(2, 0);
		align(update);
		update.write(1, 1);
		update.write(1, 0);
		update.write(2, 2);
		// Two tiles north: z 43 becomes 45, and 43 stays as the waypoint behind it.
		update.write(4, 13);
		align(update);
		update.write(1, 0);
		update.write(2, 3);
		update.write(11, 2044);
		align(update);
		ThresholdOperation.decodeGlobalPlayerUpdate(0, packet(update));
		assertEquals(70, other.pathX[0]);
		assertEquals(45, other.pathZ[0]);
		assertEquals(1, other.pathLength);
		assertEquals(43, other.pathZ[1]);
		assertEquals(1, self.pathLength);

		// NPC 5 of type 0 comes into view 3 tiles east and 2 south of the local player's tile.
		LocData.locTypeList = new DefinitionCache(null, 0, true, new TestJs5().add(0, 0, TestJs5.data(2, "NPC", 3, 1, 0)).build(), null);
		update = bits();
		update.write(8, 0);
		update.write(15, 5);
		update.write(5, 3);
		// Five bits in two's complement: -2 & 31 = 30. From the local player at 41, 41 this gives
		// 44, 39.
		update.write(5, -2 & 31);
		update.write(3, 0);
		update.write(1, 0);
		update.write(1, 1);
		update.write(14, 0);
		// The returned stream is not needed; the NPC decoder reads the shared buffer.
		packet(update);
		SceneUpdater.decodeLocalNPCUpdate(false, false);
		assertEquals(1, ClientConnection.npcCount);
		NPC npc = ((NpcNode) NpcTable.npcs.get(-17305, 5)).npc;
		assertEquals("NPC", npc.definition.name);
		assertEquals(44, npc.pathX[0]);
		assertEquals(39, npc.pathZ[0]);
		assertEquals(0, npc.pathLength);

		// A cycle on, it steps east (NPC.addWaypoint's direction 2).
		Timer.timer++;
		update = bits();
		// Eight bits: one NPC already in view, followed by its update.
		update.write(8, 1);
		update.write(1, 1);
		update.write(2, 1);
		update.write(3, 2);
		update.write(1, 0);
		packet(update);
		SceneUpdater.decodeLocalNPCUpdate(false, false);
		assertEquals(45, npc.pathX[0]);
		assertEquals(39, npc.pathZ[0]);
		assertEquals(1, npc.pathLength);
		assertEquals(44, npc.pathX[1]);

		// Another cycle on, it leaves the view (type 3) and is dropped.
		Timer.timer++;
		update = bits();
		update.write(8, 1);
		update.write(1, 1);
		update.write(2, 3);
		packet(update);
		SceneUpdater.decodeLocalNPCUpdate(false, false);
		assertEquals(0, ClientConnection.npcCount);
		assertNull(NpcTable.npcs.get(-17305, 5));
	}
}
