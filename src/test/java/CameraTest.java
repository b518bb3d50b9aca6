import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * The camera of the game frame, against the stand-in servers in one process: it follows the local
 * player as it walks two tiles east and one south, the camera packets move it to a tile and turn it to look at
 * another, and the reset camera packet puts it behind the player again. Needs a display for the
 * window.
 */
public class CameraTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void followsTheWalkingPlayerMovesToTheScriptedTargetAndBack() throws Exception {
		// Skipped, not failed, without a display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("carol", "secret");
		long deadline = System.currentTimeMillis() + 120000L;
		// Waits, for up to two minutes, for game state 10, a built scene and a local list with
		// only the local player.
		while (!(client.client_state == 10 && SceneStatus.built && ArchiveHolder.stateFlag == 1) && System.currentTimeMillis() < deadline)
			cycle();
		// Fifty more frames let the camera settle behind the player.
		for (int frame = 0; frame < 50; frame++)
			cycle();
		// Not turned: south of the player, more than a tile back, and above the ground.
		PlayerEntity self = NpcAnimator.selfPlayer;
		// unusedCount holds the camera's turn here; 0 is not turned.
		assertEquals(0, GlTexture.unusedCount);
		assertEquals(self.bound_extents_x, SceneMapLoader.focusX);
		// 512 units is one tile, so the focus is more than a tile south.
		assertTrue(CameraTarget.focusZ < self.bound_extents_z - 512);
		// y grows downward, so a smaller cameraY is above the ground.
		assertTrue(CameraHeight.cameraY < GameWorld.get_height(self.bound_extents_z, self.bound_extents_x, 4, 0));

		// Two tiles east and one south: the served wall, where the camera now is, hides the tile
		// two east, and a press on it examines the wall.
		int x = self.pathX[0];
		WalkInGameTest.pressOnTile(x + 2, self.pathZ[0] - 1);
		deadline = System.currentTimeMillis() + 20000L;
		// Waits until the path is walked and the player stands two tiles east.
		while ((self.pathLength > 0 || self.pathX[0] != x + 2) && System.currentTimeMillis() < deadline)
			cycle();
		assertEquals(x + 2, self.pathX[0]);
		for (int frame = 0; frame < 5; frame++)
			cycle();
		assertEquals(self.bound_extents_x, SceneMapLoader.focusX);
		assertTrue(CameraTarget.focusZ < self.bound_extents_z - 512);

		// The camera moves at once to the tile two north of the start tile, 1000 above the
		// ground, and turns to look east at the speed of 500.
		servers.game.sendToGame(HardReferenceNode.SET_CAMERA_POS_PACKET, new byte[] { (byte) (GameServer.START_X >> 8), (byte) GameServer.START_X, (byte) (GameServer.START_Z + 2 >> 8), (byte) (GameServer.START_Z + 2), 3, (byte) 232, 0, 100 });
		servers.game.sendToGame(CameraState.updatePacket, new byte[] { (byte) (GameServer.START_X + 9 >> 8), (byte) (GameServer.START_X + 9), (byte) (GameServer.START_Z + 2 >> 8), (byte) (GameServer.START_Z + 2), 0, 0, (byte) 500 });
		deadline = System.currentTimeMillis() + 10000L;
		// Waits until the turn is within 64 of 12288.
		while (Math.abs(GlTexture.unusedCount - 12288) > 64 && System.currentTimeMillis() < deadline)
			cycle();
		assertEquals(2, TaggedValue.spareCounter);
		// Scene tiles count from the region's base; the focus is the tile centre, (tile << 9) +
		// 256.
		int tileX = GameServer.START_X - NewsItem.region_x;
		int tileZ = GameServer.START_Z + 2 - FileOnDisk.region_z;
		assertEquals((tileX << 9) + 256, SceneMapLoader.focusX);
		assertEquals((tileZ << 9) + 256, CameraTarget.focusZ);
		// Height minus 1000 is 1000 above the ground, since y grows downward.
		assertEquals(GameWorld.get_height(CameraTarget.focusZ, SceneMapLoader.focusX, 4, 0) - 1000, CameraHeight.cameraY);
		// Looking along +x is a quarter turn the other way from +z; each step turns it part of
		// the way there.
		assertEquals(12288, GlTexture.unusedCount, 64);

		// The reset camera packet puts it behind the player again.
		servers.game.sendToGame(CameraPackets.RESET_CAMERA_PACKET, new byte[2]);
		deadline = System.currentTimeMillis() + 10000L;
		// Waits until the reset packet is handled; one more cycle then moves the camera.
		while (TaggedValue.spareCounter == 2 && System.currentTimeMillis() < deadline)
			cycle();
		cycle();
		assertEquals(3, TaggedValue.spareCounter);
		assertEquals(self.bound_extents_x, SceneMapLoader.focusX);
		assertTrue(CameraTarget.focusZ < self.bound_extents_z - 512);
	}

	private static void cycle() throws InterruptedException {
		client.cycle();
		Thread.sleep(5);
	}
}
