import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * A walk in the game, against the stand-in servers in one process: once logged in, a press on the
 * canvas where the frame shows the tile two east of the local player, past the served wall, sends
 * the move, and the player updates of the server step the local player there round the wall;
 * there the server's sound effect packet plays the effect into the effects mixer. Needs a display
 * for the window.
 */
public class WalkInGameTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void pressWalksTheLocalPlayerToItsTile() throws Exception {
		// On a headless JVM the test is skipped, not failed, since the client's window cannot
		// open.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("bob", "secret");
		long deadline = System.currentTimeMillis() + 120000L;
		// Runs the client's cycles until it reaches state 10 with stateFlag 1 and a frame's view,
		// which pressOnTile projects through, or until 120 s pass. The 5 ms sleeps leave time for
		// the server threads and AWT.
		while ((client.client_state != 10 || ArchiveHolder.stateFlag != 1 || client.view == null) && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
		}
		assertEquals("the local player listed by a player update", 1, ArchiveHolder.stateFlag);
		PlayerEntity self = NpcAnimator.selfPlayer;
		// pathX[0] is relative to the region base, so adding region_x gives the absolute tile.
		assertEquals(GameServer.START_X, NewsItem.region_x + self.pathX[0]);
		int x = self.pathX[0];
		int z = self.pathZ[0];
		pressOnTile(x + 2, z);
		// Arrived on the server, the player is sent the sound effect packet: the effect is
		// synthesised and played into the effects mixer, which mixes its samples. The local
		// player may still be stepping then, so the effect is listened for from the press on.
		int peak = -1;
		deadline = System.currentTimeMillis() + 20000L;
		// Waits up to 20 s for the path to empty on x + 2, z and for a peak to be read, whichever
		// comes last.
		while ((self.pathLength > 0 || self.pathX[0] != x + 2 || self.pathZ[0] != z || peak < 0) && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
			// peak stays -1 until the effect's stream is next in the mixer; 0 after that means its
			// samples were silent.
			if (peak < 0 && SoundPlayer.mixer.peekNextSource() instanceof SampleStream) {
				int[] mix = new int[512];
				SoundPlayer.mixer.generateSamples(mix, 0, 256);
				for (int sample : mix)
					peak = Math.max(peak, Math.abs(sample));
			}
		}
		assertTrue(servers.game.opcodes.contains(ModeZeroPackets.modeZeroPacket.id));
		assertEquals(x + 2, self.pathX[0]);
		assertEquals(z, self.pathZ[0]);
		// A tile is 512 units wide and its centre is 256 in, so tile 50 gives 50 << 9 + 256 =
		// 25856.
		assertEquals("stepped onto the tile's centre", (x + 2 << 9) + 256, self.bound_extents_x);
		assertEquals(0, self.pathLength);
		assertTrue("the sound effect plays", peak >= 0);
		assertTrue("the effect's samples are mixed", peak > 0);
	}

	/**
	 * Presses on the canvas where the last frame showed the centre of tile (x, z) on the ground:
	 * the point through the frame's view (client.view) and the software toolkit's projection
	 * (its centre and focal lengths), as its ground drawer puts a corner on the screen. The press
	 * runs the menu's first entry; where something drawn over the tile put its entries first (an
	 * NPC, or the served wall while the camera still moves), it is pressed again a few frames
	 * later, until the walk runs.
	 */
	static void pressOnTile(int x, int z) throws InterruptedException {
		int worldX = (x << 9) + 256;
		int worldZ = (z << 9) + 256;
		int[] point = new int[3];
		for (int press = 0; press < 20; press++) {
			client.view.transformPointInt(worldX, GameWorld.get_height(worldZ, worldX, 4, PlaneState.currentPlane), worldZ, point);
			SoftwareCanvas2D toolkit = (SoftwareCanvas2D) GraphicsToolkit.graphics_toolkit;
			Canvas canvas = CanvasHolder.canvas;
			// Perspective divide: point[2] is the depth, so a point twice as far lands half as far
			// from the centre.
			int pressX = toolkit.centerX + toolkit.focalX * point[0] / point[2];
			int pressY = toolkit.centerY + toolkit.focalY * point[1] / point[2];
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, pressX, pressY, 1, false, MouseEvent.BUTTON1));
			client.cycle();
			// 21 marks the walk entry; any other first entry means something drawn over the tile
			// took the press.
			if (((MenuEntry) MenuHolder.menuEntries.head.next).targetSlot == 21)
				return;
			// About 20 frames pass before the next press. After 20 presses the method returns
			// without a walk, and the asserts then fail.
			for (int frame = 0; frame < 20; frame++) {
				client.cycle();
				Thread.sleep(5);
			}
		}
	}
}
