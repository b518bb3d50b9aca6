import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * The entity overlays, against the stand-in servers in one process: the start-up puts its small
 * and normal fonts where the overlays read them, and the game frame draws the server's hint
 * arrow over its NPC. Needs a display for the window.
 */
public class EntityOverlayTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void frameDrawsTheNpcHintArrow() throws Exception {
		// Skipped, not failed, without a display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("erin", "secret");
		NpcNode node = null;
		int width = CanvasHolder.canvas.getWidth();
		int height = CanvasHolder.canvas.getHeight();
		long deadline = System.currentTimeMillis() + 120000L;
		// Until a frame of the game, with the arrow shown (it blinks), has the NPC on screen.
		while (System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
			node = (NpcNode) NpcTable.npcs.get(-17305, GameServer.ARROW_NPC);
			// The arrow shows in the first 10 of every 20 cycles, so only those frames are
			// checked.
			if (node == null || LabelList.labels[1] == null || !SceneStatus.built || client.client_state != 10 || Timer.timer % 20 >= 10)
				continue;
			client.drawGame();
			// Projects the NPC's overlay point into screenPos; a negative x there means it is off
			// screen.
			ZoneLocPlacer.drawEntityOverlayBase(node.npc, 0, width >> 1, height >> 1, 0, 0, node.npc.getStandAnimation(false));
			if (ScreenCoords.screenPos[0] >= 0)
				break;
		}
		assertNotNull("the arrow's NPC", node);
		// The start-up must have put its fonts where the overlays read them.
		assertSame(ArchiveList.fontEntries[0].font, PixelFormat.font);
		assertSame(ArchiveList.fontEntries[1].font, RowFiller.statusFont);
		assertSame(ArchiveList.fontEntries[1].metrics, FontHolder.font);
		int x = ScreenCoords.screenPos[0];
		int y = ScreenCoords.screenPos[1];
		// The arrow's yellow, 24 wide about the NPC's x, within 64 rows above its point.
		int yellow = PlayerHitTest.count(0xffff00, x - 12, y - 64, x + 12, y);
		assertTrue("the arrow over the NPC at " + x + ", " + y, yellow > 50);
	}
}
