import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * A player's hit, against the stand-in servers in one process: once the first NPC's projectile
 * has arrived, the player update carries the hit (mask 4, BlendPixelNode.playerMasksHelper), and
 * the game frame's overlay pass draws the hitmark with its number and the health bar over the
 * local player. Needs a display for the window.
 */
public class PlayerHitTest {
	@Rule
	public StandInServers servers = new StandInServers();

	/** The pixels of the colour in the box x0, y0 to x1, y1 of the toolkit's buffer. */
	static int count(int colour, int x0, int y0, int x1, int y1) {
		// The buffer is read as the software toolkit's pixel array, so this needs the software
		// toolkit to be the active one.
		SoftwareCanvas2D toolkit = (SoftwareCanvas2D) GraphicsToolkit.graphics_toolkit;
		int width = CanvasHolder.canvas.getWidth();
		int count = 0;
		// The box is cut to the canvas, so a box near an edge never indexes outside the buffer.
		for (int y = Math.max(0, y0); y < Math.min(CanvasHolder.canvas.getHeight(), y1); y++)
			for (int x = Math.max(0, x0); x < Math.min(width, x1); x++)
				if ((toolkit.pixels[x + y * width] & 0xffffff) == colour)
					count++;
		return count;
	}

	@Test(timeout = 150000)
	public void frameDrawsTheHitmarkAndTheHealthBar() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("frank", "secret");
		PlayerEntity player = null;
		long deadline = System.currentTimeMillis() + 120000L;
		// Until the player update brings the hit: its hitmark in slot 0 shows.
		while (System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
			player = NpcAnimator.selfPlayer;
			// All four must hold together: the player exists, the scene is built, the game state
			// is 10, and slot 0's hit timer is still running.
			if (player != null && SceneStatus.built && client.client_state == 10 && player.hitTimers[0] > Timer.timer)
				break;
		}
		assertNotNull(player);
		assertTrue("a hit arrived", player.hitTimers[0] > Timer.timer);
		assertEquals(ServerPlayer.HIT, player.hitValues[0]);
		assertEquals(ServerPlayer.HIT_TYPE, player.hitmarkIds[0]);
		assertEquals((ServerPlayer.MAX_HEALTH - ServerPlayer.HIT) * 255 / ServerPlayer.MAX_HEALTH, player.healthPercent);
		assertTrue("raised by its stand height", player.getStandAnimation(false) > 0);
		// The frame is drawn first, so the overlay's pixels are checked on top of a real frame.
		client.drawGame();
		int width = CanvasHolder.canvas.getWidth();
		int height = CanvasHolder.canvas.getHeight();
		// At half the stand height, the point that is computed is where the hitmark is drawn.
		ZoneLocPlacer.drawEntityOverlayBase(player, 0, width >> 1, height >> 1, 0, 0, player.getStandAnimation(false) / 2);
		// The overlay base leaves the screen point here, and a negative x means the player is off
		// screen.
		int x = ScreenCoords.screenPos[0];
		int y = ScreenCoords.screenPos[1];
		assertTrue("the player on screen", x >= 0);
		// The hitmark's dark red disc, 24 across about the point, with the number in white.
		assertTrue("the hitmark at " + x + ", " + y, count(0xa00000, x - 12, y - 12, x + 12, y + 12) > 200);
		assertTrue("its number", count(0xffffff, x - 12, y - 12, x + 12, y + 12) > 5);
		// The health bar, 30 wide, above the player's point: its green part and its red end.
		ZoneLocPlacer.drawEntityOverlayBase(player, 0, width >> 1, height >> 1, 0, 0, player.getStandAnimation(false));
		// At the full stand height the point is the bar's point, and the bar lies within the 40
		// rows above it.
		x = ScreenCoords.screenPos[0];
		y = ScreenCoords.screenPos[1];
		assertTrue("the bar's health left", count(0x00ff00, x - 15, y - 40, x + 15, y) > 5);
		assertTrue("the bar's health gone", count(0xff0000, x - 15, y - 40, x + 15, y) > 5);
	}
}
