import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * Target mode, against the stand-in servers in one process: a press on the game frame's Spark
 * runs its use entry (option 23), which enters target mode with its verb and name; a right
 * press on an NPC then offers "Cast Spark -> " it (option 44), and choosing that sends the
 * use-on-NPC packet that the server reads, and leaves target mode. Needs a display for the
 * window.
 */
public class TargetModeTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void useEntryEntersTargetModeAndItsEntryOnAnNpcSendsThePacket() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("dave", "secret");
		RtInterface spark = null;
		VisibilityNode picked = null;
		long deadline = System.currentTimeMillis() + 120000L;
		while ((spark == null || picked == null) && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
			if (client.client_state == 10 && client.view != null) {
				spark = ClientUtil.getInterface(InterfaceFiles.GAME_FRAME << 16 | InterfaceFiles.SPARK, 0);
				picked = drawnNpc();
			}
		}
		assertNotNull("an NPC drawn", picked);
		press(spark.layout_x + spark.index_base / 2, spark.layout_y + spark.margin_x / 2, MouseEvent.BUTTON1);
		assertTrue("in target mode", Mob.targetModeActive);
		assertEquals("Cast", TargetVerb.verb);
		assertEquals("Spark<col=ffffff>", TargetText.prefix);

		picked = drawnNpc();
		SegmentEffect segment = picked.segments[0];
		press((segment.startX + segment.endX) / 2, (segment.startY + segment.endY) / 2, MouseEvent.BUTTON3);
		int line = 0;
		MenuEntry use = (MenuEntry) MenuHolder.menuEntries.first((byte) -25);
		for (; use != null && use.targetSlot != 44; line++)
			use = (MenuEntry) MenuHolder.menuEntries.next(0);
		assertNotNull("the use on the NPC", use);
		assertEquals("Cast", use.label);
		assertEquals(((NPC) picked.visibilityFlags).index, use.time);
		press(MenuRenderer.x + MenuRenderer.MARGIN, MenuRenderer.y + MenuRenderer.MARGIN + MenuRenderer.LINE * line + 1, MouseEvent.BUTTON1);
		assertFalse("target mode left", Mob.targetModeActive);
		deadline = System.currentTimeMillis() + 10000L;
		while (!servers.game.opcodes.contains(SceneTileRenderer.INTERFACE_ON_NPC.id) && System.currentTimeMillis() < deadline)
			Thread.sleep(5);
		assertTrue("the server read the packet", servers.game.opcodes.contains(SceneTileRenderer.INTERFACE_ON_NPC.id));
	}

	/** The pick result of an NPC that the last frame drew, or null. */
	private static VisibilityNode drawnNpc() {
		VisibilityNode picked = null;
		for (VisibilityNode node = (VisibilityNode) NpcMoveDecoder.nodeQueue.first((byte) -127); node != null; node = (VisibilityNode) NpcMoveDecoder.nodeQueue.next(-18176))
			if (node.visibilityFlags instanceof NPC && node.segments != null && node.segments[0].active)
				picked = node;
		return picked;
	}

	/** A press on the canvas at (x, y), and the game cycle that takes it. */
	private static void press(int x, int y, int button) {
		Canvas canvas = CanvasHolder.canvas;
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask, x, y, 1, false, button));
		client.cycle();
	}
}
