import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * The region packet that the stand-in game server sends after the game login: the client loads
 * the region's map files from the stand-in update server, builds the scene, and fills the
 * collision maps, through its own cycle. Needs a display for the window.
 */
public class RegionTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void loadsTheStartRegionIntoTheSceneAndTheCollisionMaps() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("alice", "secret");
		boolean loading = false;
		long deadline = System.currentTimeMillis() + 120000L;
		// State 10 alone could be the state from before the region packet, so the loop waits until
		// loading has been seen first.
		while (!(loading && client.client_state == 10) && System.currentTimeMillis() < deadline) {
			client.cycle();
			// The |= keeps loading true after the state leaves 11.
			loading |= client.client_state == 11;
			Thread.sleep(5);
		}
		assertTrue("the region packet started the loading state", loading);
		assertEquals(10, client.client_state);
		assertNotNull(CanvasSlot.connection);
		// The scene is centred on the start tile's zone; the player stands on its tile.
		int x = GameServer.START_X - NewsItem.region_x;
		// The tile coordinates used from here on are relative to the scene's base.
		int z = GameServer.START_Z - FileOnDisk.region_z;
		// size_x >> 4 is half the scene's width in zones (size_x / 8 / 2), so the base lies half a
		// scene west of the start zone.
		assertEquals((GameServer.START_X >> 3) - (SceneSize.size_x >> 4), NewsItem.region_x >> 3);
		assertEquals(x, NpcAnimator.selfPlayer.pathX[0]);
		assertEquals(z, NpcAnimator.selfPlayer.pathZ[0]);
		// The terrain: the square around the start tile rises 128 units a tile towards it, on
		// underlay 1 as all of level 0; the level's terrain has the same corner heights.
		SceneMapLoader region = GameWorld.region;
		assertEquals(-512, region.heights[0][x][z]);
		// The height rises 128 a tile: -512 + 3 * 128 is -128, and one tile further it is 0.
		assertEquals(-128, region.heights[0][x + 3][z]);
		assertEquals(0, region.heights[0][x + 4][z]);
		assertEquals(1, region.underlayIds[0][x][z]);
		assertEquals(0, region.underlayIds[1][x][z]);
		// The level's terrain has to agree with the loader's heights at the same corner.
		assertEquals(-512, TerrainRenderer.terrainArray[0].JA(x, z));
		// The collision of level 0: the wall on the west side of the tile two east of the
		// player blocks the way in from the west, the player's own tile is open from there,
		// and the object's tile is blocked; the tiles of the loaded region are no longer marked
		// as outside it, the tiles of the regions without files still are.
		CollisionMap collision = ClientReset.collisionMaps[0];
		assertFalse(collision.isReachable(1, z, 1, 0, z, (byte) -71, x + 1, x + 2, 1));
		assertTrue(collision.isReachable(1, z, 1, 0, z, (byte) -71, x - 1, x, 1));
		assertEquals(0, flags(collision, x, z));
		assertEquals(0x80, flags(collision, x + 2, z) & 0x80);
		assertEquals(0x100, flags(collision, x - 2, z - 2) & 0x100);
		assertEquals(0x200000, flags(collision, x - 40, z) & 0x200000);
		// The plaque on the wall: its type lists an animation, so it hangs there animated.
		PositionedEntity plaque = TileGrid.tiles[0][x + 2][z].tileObject;
		assertTrue(plaque instanceof AnimatedLoc);
		// The argument is passed as the caller passes it; the value returned is the loc type, 256.
		assertEquals(256, ((AnimatedLoc) plaque).getTypeId(-18971));
		// The location file came enciphered with the keys that the region packet brought.
		assertTrue(Packet.decryptXteaCalls > 0);
	}

	private static int flags(CollisionMap collision, int x, int z) {
		// The x index takes offsetY away and the z index takes offsetX away, as the field names
		// stand.
		return collision.flags[x - collision.offsetY][z - collision.offsetX];
	}
}
