import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * An NPC's menu entries, against the stand-in servers in one process: a left press where the
 * last frame drew an NPC makes the menu with, first, an entry per option of its type
 * (UpdateServer.NPC_OPTIONS) in slot order, then one to examine it, keyed by its index, and the
 * walk last; the press runs the first, which sends NPC_CLICK1_PACKET, read by the stand-in game
 * server. Then a press on the game frame's Spark runs its use entry (option 23), which enters
 * target mode: the NPC's menu then has, after its examine, the use on it (44), which sends
 * INTERFACE_ON_NPC, also read, and leaves target mode. Needs a display for the window.
 */
public class NpcMenuTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void leftPressOverAnNpcRunsItsFirstOption() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("grace", "secret");
		// Up to 2 minutes to reach the game and hit the NPC.
		MenuEntry talk = pressOnTheNpc(MouseEvent.BUTTON1, System.currentTimeMillis() + 120000L);
		assertNotNull("the NPC's first option", talk);
		// head.next is the entry shown first.
		assertSame("shown first", talk, MenuHolder.menuEntries.head.next);
		assertEquals(UpdateServer.NPC_OPTIONS[0], talk.label);
		assertEquals("<col=ffff00>" + UpdateServer.NPC_NAME, talk.target_text);
		// Its other options follow it, in slot order, then its examine; the walk is last.
		int[] opcodes = { 2, 19, 1004 };
		String[] labels = { UpdateServer.NPC_OPTIONS[1], UpdateServer.NPC_OPTIONS[4], "Examine" };
		MenuEntry entry = talk;
		for (int index = 0; index < opcodes.length; index++) {
			entry = (MenuEntry) entry.next;
			assertEquals(opcodes[index], entry.targetSlot);
			assertEquals(labels[index], entry.label);
			assertEquals(1L, entry.time);
		}
		// head.previous is the last entry.
		assertEquals("the walk", 21, ((MenuEntry) MenuHolder.menuEntries.head.previous).targetSlot);
		assertTrue("the stand-in read the option's packet", servers.awaitRead(NpcClick1Prot.NPC_CLICK1_PACKET.id));

		Canvas canvas = CanvasHolder.canvas;
		RtInterface spark = ClientUtil.getInterface(InterfaceFiles.GAME_FRAME << 16 | InterfaceFiles.SPARK, 0);
		// Presses 2 pixels inside the corner where Spark was laid out.
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, spark.layout_x + 2, spark.layout_y + 2, 1, false, MouseEvent.BUTTON1));
		client.cycle();
		assertTrue("in target mode", Mob.targetModeActive);
		assertEquals("Cast", TargetVerb.verb);
		talk = pressOnTheNpc(MouseEvent.BUTTON3, System.currentTimeMillis() + 20000L);
		assertNotNull(talk);
		assertTrue(PixelFormat.menu_open);
		// Four steps past talk: the options in slots 1 and 4, the examine, then the use.
		MenuEntry use = (MenuEntry) talk.next.next.next.next;
		assertEquals(44, use.targetSlot);
		assertEquals("Cast", use.label);
		assertEquals("Spark<col=ffffff> -> <col=ffffff><col=ffff00>" + UpdateServer.NPC_NAME, use.target_text);
		// The right press opened the menu, so it is closed before its entry is run directly.
		MenuClosing.closeMenu((byte) 0);
		GameCanvasController.processMenuAction(0, false, 0, use);
		assertFalse("target mode left", Mob.targetModeActive);
		assertTrue("the stand-in read the use's packet", servers.awaitRead(SceneTileRenderer.INTERFACE_ON_NPC.id));
	}

	/**
	 * Presses button where the last frame drew NPC 1 until the menu made for the press has the
	 * NPC's first option (a press that finds only the ground walks or opens the menu, which is
	 * closed), and returns that entry; null when the deadline passes first.
	 */
	private static MenuEntry pressOnTheNpc(int button, long deadline) throws InterruptedException {
		Canvas canvas = CanvasHolder.canvas;
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		while (System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
			// NPC index 1 in the NPC table.
			NpcNode node = (NpcNode) NpcTable.npcs.get(-17305, 1);
			// Nothing can be pressed until the NPC, the scene, the game state and the view all
			// exist.
			if (node == null || !SceneStatus.built || client.client_state != 10 || client.view == null)
				continue;
			NPC npc = node.npc;
			// Projects the NPC into ScreenCoords.screenPos; a negative x means it is not on
			// screen.
			ZoneLocPlacer.drawEntityOverlayBase(npc, 0, canvas.getWidth() >> 1, canvas.getHeight() >> 1, 0, 0, npc.getStandAnimation(false) / 2);
			if (ScreenCoords.screenPos[0] < 0)
				continue;
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask, ScreenCoords.screenPos[0], ScreenCoords.screenPos[1], 1, false, button));
			client.cycle();
			for (MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.first((byte) -25); entry != null; entry = (MenuEntry) MenuHolder.menuEntries.next(0))
				if (entry.time == 1 && entry.targetSlot == 11)
					return entry;
			// A press on the ground may open the menu; it is closed so the next press starts
			// without one.
			if (PixelFormat.menu_open)
				MenuClosing.closeMenu((byte) 0);
		}
		return null;
	}
}
