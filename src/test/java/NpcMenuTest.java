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
 * An NPC's menu entries, against the stand-in servers in one process: a right press where the
 * last frame drew an NPC opens the menu with, after the walk, an entry per option of its type
 * (UpdateServer.NPC_OPTIONS) and one to examine it, keyed by its index; its first option, run
 * through GameCanvasController.processMenuAction, sends NPC_CLICK1_PACKET, which the stand-in
 * game server reads. Before it, a press on the game frame's Spark runs its use entry (option 23),
 * which enters target mode: the NPC's menu then starts with the use on it (44), which sends
 * INTERFACE_ON_NPC, also read, and leaves target mode. Needs a display for the window.
 */
public class NpcMenuTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void rightPressOverAnNpcAddsItsOptions() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("grace", "secret");
		Canvas canvas = CanvasHolder.canvas;
		NPC npc = null;
		MenuEntry talk = null;
		MenuEntry use = null;
		RtInterface spark = null;
		long deadline = System.currentTimeMillis() + 120000L;
		while ((spark == null || client.view == null) && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
			if (client.client_state == 10)
				spark = ClientUtil.getInterface(InterfaceFiles.GAME_FRAME << 16 | InterfaceFiles.SPARK, 0);
		}
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, spark.layout_x + 2, spark.layout_y + 2, 1, false, MouseEvent.BUTTON1));
		client.cycle();
		assertTrue("in target mode", Mob.targetModeActive);
		assertEquals("Cast", TargetVerb.verb);
		// Until a right press at the NPC's middle, where the last frame drew it, finds it.
		while (talk == null && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
			NpcNode node = (NpcNode) NpcTable.npcs.get(-17305, 1);
			if (node == null || !SceneStatus.built || client.client_state != 10)
				continue;
			npc = node.npc;
			ZoneLocPlacer.drawEntityOverlayBase(npc, 0, canvas.getWidth() >> 1, canvas.getHeight() >> 1, 0, 0, npc.getStandAnimation(false) / 2);
			if (ScreenCoords.screenPos[0] < 0)
				continue;
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, ScreenCoords.screenPos[0], ScreenCoords.screenPos[1], 1, false, MouseEvent.BUTTON3));
			client.cycle();
			for (MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.first((byte) -25); entry != null; entry = (MenuEntry) MenuHolder.menuEntries.next(0))
				if (entry.time == 1 && entry.targetSlot == 11)
					talk = entry;
				else if (entry.time == 1 && entry.targetSlot == 44)
					use = entry;
			if (talk == null && PixelFormat.menu_open)
				MenuClosing.closeMenu((byte) 0);
		}
		assertNotNull("the NPC's first option", talk);
		assertTrue(PixelFormat.menu_open);
		assertEquals(UpdateServer.NPC_OPTIONS[0], talk.label);
		assertEquals("<col=ffff00>" + UpdateServer.NPC_NAME, talk.target_text);
		assertEquals("Cast", use.label);
		assertEquals("Spark<col=ffffff> -> <col=ffffff><col=ffff00>" + UpdateServer.NPC_NAME, use.target_text);
		// Its other options and its examine follow it, in slot order.
		int[] opcodes = { 2, 19, 1004 };
		String[] labels = { UpdateServer.NPC_OPTIONS[1], UpdateServer.NPC_OPTIONS[4], "Examine" };
		for (MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.first((byte) -25); entry != talk; entry = (MenuEntry) MenuHolder.menuEntries.next(0))
			;
		for (int index = 0; index < opcodes.length; index++) {
			MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.next(0);
			assertEquals(opcodes[index], entry.targetSlot);
			assertEquals(labels[index], entry.label);
			assertEquals(1L, entry.time);
		}

		MenuClosing.closeMenu((byte) 0);
		GameCanvasController.processMenuAction(0, false, 0, use);
		assertFalse("target mode left", Mob.targetModeActive);
		GameCanvasController.processMenuAction(0, false, 0, talk);
		deadline = System.currentTimeMillis() + 20000L;
		while (!servers.game.opcodes.contains(NpcClick1Prot.NPC_CLICK1_PACKET.id) && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
		}
		assertTrue("the stand-in read the option's packet", servers.game.opcodes.contains(NpcClick1Prot.NPC_CLICK1_PACKET.id));
		assertTrue("and the use's", servers.game.opcodes.contains(SceneTileRenderer.INTERFACE_ON_NPC.id));
	}
}
