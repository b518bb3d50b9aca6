import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The menu entries of a picked player (GpuSprite.addPlayerMenuOptions): before the walk, one per
 * player option that the server set (TickerNode.SEND_PLAYER_OPTION_PACKET), with the option's
 * opcode and the player's index, and the player's name and level put on the walk.
 */
public class PlayerMenuTest {
	/** Puts a bit block in the packet buffer as the packet reader leaves a packet there. */
	private static IsaacPacket packet(ServerPlayer.Bits bits) {
		// The bytes are copied into the shared packet stream, which is where the decoder reads
		// them.
		Packet written = bits.packet();
		IsaacPacket stream = InboundBuffer.packetStream;
		System.arraycopy(written.data, 0, stream.data, 0, written.position);
		// The reader leaves the position at 0 and the length at the byte count, as the decoder
		// expects.
		stream.position = 0;
		PacketLength.packetLength = written.position;
		return stream;
	}

	private static void align(ServerPlayer.Bits bits) {
		// This rounds up to the next byte boundary, so 13 becomes 16 and 16 stays 16.
		bits.bit = bits.bit + 7 & ~7;
	}

	@Test
	public void playerOptionsComeBeforeTheWalkWhichTakesThePlayersName() {
		LoginStage.startPlayerList(1);
		// An update with an empty block comes first, before the update that adds player 2.
		ThresholdOperation.decodeGlobalPlayerUpdate(0, packet(new ServerPlayer.Bits(new byte[600])));
		// The local player steps north-east and player 2 is added at tile 70, 43, as
		// ActorUpdateTest writes them.
		ServerPlayer.Bits update = new ServerPlayer.Bits(new byte[600]);
		update.write(1, 1);
		update.write(1, 0);
		update.write(2, 1);
		update.write(3, 7);
		align(update);
		// Once on a byte boundary, another align moves nothing, so these two calls change no bits.
		align(update);
		align(update);
		update.write(1, 1);
		update.write(2, 0);
		update.write(1, 1);
		update.write(2, 3);
		update.write(18, 1 << 8);
		update.write(6, 6);
		update.write(6, 43);
		update.write(1, 0);
		update.write(1, 0);
		update.write(2, 3);
		update.write(11, 2044);
		align(update);
		ThresholdOperation.decodeGlobalPlayerUpdate(0, packet(update));
		// Player 2 is the index that the update above added.
		PlayerEntity other = PlayerList.localPlayerEntities[2];
		assertNotNull(other);
		Packet appearance = new Packet(new byte[64]);
		appearance.writeByte((byte) 0, 0);
		appearance.writeString(0, "bob");
		// The name "bob" is what shows in the target text checked below.
		other.setAppearance((byte) 0, new Packet(appearance.data));

		// The server's first player option, as PacketParser hands it to PlayerOptions.read.
		Packet option = new Packet(new byte[32]);
		option.writeByte((byte) 0, 0);
		option.writeByte((byte) 0, 0);
		option.writeShort(0, 65535);
		option.writeString(0, "Option 1");
		// A new Packet over the same bytes starts reading at position 0, not where the writes
		// ended.
		PlayerOptions.read(new Packet(option.data));

		// The menu list and its count are cleared separately, and both must start empty.
		MenuHolder.menuEntries.clear((byte) 0);
		MenuCounter.menuEntryCount = 0;
		// The walk entry is added first; the player's options are then put before it.
		MenuList.addEntry("", 70, 21, -1, 44, 0L, -1, true, "Walk", (byte) 0, false);
		GpuSprite.addPlayerMenuOptions(-1, false, other);

		assertEquals(2, MenuCounter.menuEntryCount);
		// Options go before the walk, so the first entry is the option and the next is the walk.
		MenuEntry chosen = (MenuEntry) MenuHolder.menuEntries.first((byte) -25);
		MenuEntry walk = (MenuEntry) MenuHolder.menuEntries.next(0);
		assertEquals(21, walk.targetSlot);
		assertTrue(walk.target_text, walk.target_text.startsWith("<col=ffffff>bob"));
		assertTrue(walk.target_text, walk.target_text.endsWith("(level 0)"));
		assertEquals("Option 1", chosen.label);
		assertEquals(22, chosen.targetSlot);
		// The entry's time carries the player's index, which is 2.
		assertEquals(2L, chosen.time);
		assertEquals(walk.target_text, chosen.target_text);

		// The local player gets no entry outside target mode.
		GpuSprite.addPlayerMenuOptions(-1, false, NpcAnimator.selfPlayer);
		// The count stays at 2: asking for the local player's options added no entry.
		assertEquals(2, MenuCounter.menuEntryCount);
	}
}
