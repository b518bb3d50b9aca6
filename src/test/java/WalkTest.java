import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A walk over the collision map that the start-up makes for level 0, with a floor of 20 by 20
 * tiles from 40, 40 and a wall along the west side of tiles 50, 45 to 50, 54, added as the map
 * loader adds walls: the route goes round the wall's end, and the click's menu entry sends the
 * move with the tile.
 */
public class WalkTest {
	private CollisionMap saved;
	private int state;

	@Before
	public void openMap() {
		// The collision map and the client state are static, so they are kept here and restored in
		// restore for other tests.
		saved = ClientReset.collisionMaps[0];
		state = client.client_state;
		CollisionMap map = ClientReset.collisionMaps[0] = CacheSpriteLoader.createGridTable(true, SceneSize.size_x, WhirlpoolDigest.size_z);
		for (int x = 40; x < 60; x++)
			for (int z = 40; z < 60; z++)
				map.clearBlockedFlag(false, x, z);
		// Wall flags on the west side (rotation 0) of the ten tiles 50, 45 to 50, 54.
		for (int z = 45; z <= 54; z++)
			map.addWallFlags(false, 0, z, 10534, false, 50, 0);
		// The keyboard, as client.start makes it, tells whether the run key is held.
		if (ClientRuntimeException.keyboard == null)
			ClientRuntimeException.keyboard = new KeyboardInput(new java.awt.Canvas());
		LoginStage.startPlayerList(1);
		// The player starts two tiles west of the wall, on 48, 50.
		NpcAnimator.selfPlayer.teleport(48, 50, (byte) 0);
	}

	@After
	public void restore() {
		ClientReset.collisionMaps[0] = saved;
		ThresholdOperation.set_client_state(state, (byte) 125);
	}

	@Test
	public void clickOnATileBehindTheWallSendsTheMoveAndRoutesRoundTheWall() {
		ThresholdOperation.set_client_state(10, (byte) 125);
		// The same seed rebuilds the outgoing ISAAC stream below to undo the opcode's offset.
		int[] seed = { 2, 7, 1, 8 };
		OutgoingBuffer.packet.setKeys(seed, false);
		OutgoingBuffer.packet.position = 0;
		MenuList.addEntry("", 51, 21, -1, 50, 0L, -1, true, "Walk", (byte) 0, false);
		MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.head.next;
		GameCanvasController.processMenuAction(300, false, 200, entry);
		// Removes the entry so it does not stay in the shared menu list.
		entry.unlink(1);

		// Three tiles east, but the wall sends the route 5 tiles north to its end, 1 across and
		// 5 back south.
		assertEquals(11, PathDistances.distances[51][50]);
		Packet sent = new Packet(OutgoingBuffer.packet.data);
		// The opcode byte was sent plus the stream's first value; subtracting it and masking gives
		// 0 to 255.
		int opcode = sent.data[0] - new IsaacRandom(seed).nextValue(false) & 0xff;
		assertEquals(ModeZeroPackets.modeZeroPacket.id, opcode);
		sent.position = 1;
		assertEquals(0, sent.readUByte128((byte) 120));
		// The tile is sent as absolute coordinates, z before x, each offset by its region base.
		assertEquals(FileOnDisk.region_z + 50, sent.readUShortLE(40));
		assertEquals(NewsItem.region_x + 51, sent.readUShort128(0));
		// One opcode byte and five payload bytes.
		assertEquals(6, OutgoingBuffer.packet.position);
		OutgoingBuffer.packet.position = 0;
	}

	@Test
	public void tileClosedInByWallsHasNoRoute() {
		CollisionMap map = ClientReset.collisionMaps[0];
		// Walls on the four sides of tile 55, 50: west (rotation 0), north (1), east (2), south (3).
		for (int rotation = 0; rotation < 4; rotation++)
			map.addWallFlags(false, 0, 50, 10534, false, 55, rotation);
		assertFalse(PathWalker.walkTo(1, 1, false, -4, 55, 0, 0, 0, 50));
		// 99999999 is the distance a route search leaves on a tile it never reached.
		assertEquals(99999999, PathDistances.distances[55][50]);
		// Its neighbours are reached, going round the wall.
		assertEquals(11, PathDistances.distances[54][50]);
	}

	@Test
	public void aTwoTileMoverReachesAWallOrDecorationOnlyFromBesideIt() {
		CollisionMap map = ClientReset.collisionMaps[0];
		// A mover two tiles wide on 20, 20 spans x 20 to 21 and z 20 to 21: a wall (type 0) or a
		// wall decoration (type 4) on 20, 40 lies in its columns but twenty rows away.
		assertFalse(map.canWalk(-26725, 0, 0, 20, 20, 40, 2, 20));
		assertFalse(map.canReachRectangle(20, 4, 20, 2, 85, 40, 20, 0));
		// On 20, 21 the mover's rows reach the wall's tile from 20, 20.
		assertTrue(map.canWalk(-26725, 0, 0, 20, 20, 21, 2, 20));
		assertTrue(map.canReachRectangle(20, 4, 20, 2, 85, 21, 20, 0));
	}
}
