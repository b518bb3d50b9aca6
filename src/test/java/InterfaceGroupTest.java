import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * An interface group read from the interface archive that the start-up hands over is decoded
 * and laid out in the window, and a menu entry for one of its components sends that component's
 * button packet and runs its option script to its result; the stand-in's game frame draws its
 * model component inside its box and its item component's item, and, logged in to the stand-in
 * servers, the hover text over the interfaces.
 */
public class InterfaceGroupTest {
	@Rule
	public StandInServers servers = new StandInServers();
	private Js5 images, fonts, models, interfaces, scripts;
	private Canvas2D toolkit;
	private ParamTypeList params;
	private RtInterface[][] groups, overrides;
	private boolean[] loaded;
	private int state;

	@Before
	public void saveArchives() {
		images = GeneralUtils.images_js5;
		fonts = ResizeHelper.fonts_js5;
		models = ByteDecoder.modelArchive;
		interfaces = InterfaceLoader.archive3;
		scripts = ExtraArchives.archive12;
		params = ParamTypes.param_type_list;
		groups = FriendChatState.interfaceGroups;
		overrides = ClientLists.overrideComponents;
		loaded = InterfaceLoadState.loadedGroups;
		state = client.client_state;
		toolkit = GraphicsToolkit.graphics_toolkit;
	}

	@After
	public void restoreArchives() {
		ThresholdOperation.set_client_state(state, (byte) 125);
		GeneralUtils.images_js5 = images;
		ResizeHelper.fonts_js5 = fonts;
		ByteDecoder.modelArchive = models;
		InterfaceLoader.archive3 = interfaces;
		ExtraArchives.archive12 = scripts;
		ParamTypes.param_type_list = params;
		FriendChatState.interfaceGroups = groups;
		ClientLists.overrideComponents = overrides;
		InterfaceLoadState.loadedGroups = loaded;
		GraphicsToolkit.graphics_toolkit = toolkit;
		// The model component's model is kept with the toolkit it was made for.
		CacheGroupA.modelCache.reset(1);
	}

	/**
	 * Group 0: a 300 by 200 container, and in it a rectangle 10 narrower than the container, 20
	 * high, 5 in from its right edge and centred down it, whose settings enable option 1.
	 */
	private static void openGroup() {
		// Width mode 1: 300 - 10 = 290 wide; x mode 2: 300 - 290 - 5 = 5 from the left; y mode 1:
		// (200 - 20) / 2 = 90 down.
		openGroup(component(3, 5, 10, 20, 1, 0, 2, 1, 0, new int[] { 0, 0xff, 0, 0, 1, 0 }, 2));
	}

	private static void openGroup(byte[] rectangle) {
		// Parent 0xffff makes the container the group's root, laid out in the window itself.
		byte[] container = component(0, 0, 300, 200, 0, 0, 0, 0, 0xffff, new int[] { 0, 0, 0, 0, 0 }, 0);
		// Group 0, files 0 and 1: the rectangle's parent 0 is the container.
		Js5 archive = new TestJs5().add(0, 0, container).add(0, 1, rectangle).build();
		Js5 empty = new TestJs5().build();
		SocketStreamCodec.initCaches(empty, empty, empty, archive, (byte) -128);
		// Lays group 0 out in a 765 by 503 window.
		DrawQueueNode.queueDraw(765, 0, 503, false, true);
	}

	@Test
	public void groupIsDecodedAndLaidOutInItsParent() {
		openGroup();
		// Id 1 is group 0 << 16 | component 1.
		RtInterface rectangle = ClientUtil.getInterface(1, 108);
		assertEquals(3, rectangle.type);
		// index_base holds the laid-out width and margin_x the height.
		assertEquals(290, rectangle.index_base);
		assertEquals(20, rectangle.margin_x);
		assertEquals(5, rectangle.layout_x);
		assertEquals(90, rectangle.layout_y);
	}

	@Test
	public void buttonOptionSendsItsPacket() {
		openGroup();
		ThresholdOperation.set_client_state(10, (byte) 125);
		int[] seed = { 3, 1, 4, 1 };
		// Keyed just before writing so the cipher is at its start, where a copy keyed with the
		// same seed reads the opcode back.
		OutgoingBuffer.packet.setKeys(seed, false);
		int start = OutgoingBuffer.packet.position;
		// Option 1 of component 1 (slot -1: the component itself).
		MenuList.addEntry("Button", -1, 60, -1, 1, 1L, -1, true, "Press", (byte) -74, false);
		MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.head.next;
		GameCanvasController.processMenuAction(0, false, 0, entry);
		entry.unlink(1);

		// 16 bytes hold the opcode, the int and the short.
		IsaacPacket sent = new IsaacPacket(16);
		sent.setKeys(seed, false);
		// Only the bytes written since start are copied.
		System.arraycopy(OutgoingBuffer.packet.data, start, sent.data, 0, OutgoingBuffer.packet.position - start);
		// Rewinding drops the packet so it is never sent.
		OutgoingBuffer.packet.position = start;
		sent.position = 0;
		assertEquals(82, sent.readSmart(23774));
		// The component id, group 0 << 16 | 1; slot -1 goes out as 0xffff.
		assertEquals(1, sent.readInt(false));
		assertEquals(0xffff, sent.readUShort((byte) -18));
	}

	/**
	 * "Use" on the rectangle selects it; the local player then chosen as its target gets the
	 * selected component's slot, id and item in the packet.
	 */
	@Test
	public void selectedComponentGoesInTheUseOnPacket() {
		openGroup();
		ThresholdOperation.set_client_state(10, (byte) 125);
		if (ClientRuntimeException.keyboard == null)
			ClientRuntimeException.keyboard = new KeyboardInput(new java.awt.Canvas());
		// One player, the local one at index 0, whom the second entry targets.
		LoginStage.startPlayerList(1);
		int[] seed = { 3, 1, 4, 1 };
		OutgoingBuffer.packet.setKeys(seed, false);
		int start = OutgoingBuffer.packet.position;
		MenuList.addEntry("Button", -1, 23, -1, 1, 1L, -1, true, "Use", (byte) -74, false);
		MenuEntry use = (MenuEntry) MenuHolder.menuEntries.head.next;
		GameCanvasController.processMenuAction(0, false, 0, use);
		use.unlink(1);
		MenuList.addEntry("", 0, 51, -1, 0, 0L, -1, true, "Use", (byte) -74, false);
		MenuEntry self = (MenuEntry) MenuHolder.menuEntries.head.next;
		GameCanvasController.processMenuAction(0, false, 0, self);
		self.unlink(1);

		IsaacPacket sent = new IsaacPacket(16);
		sent.setKeys(seed, false);
		System.arraycopy(OutgoingBuffer.packet.data, start, sent.data, 0, OutgoingBuffer.packet.position - start);
		OutgoingBuffer.packet.position = start;
		sent.position = 0;
		assertEquals(ScalableLightSource.INTERFACE_ON_PLAYER.id, sent.readSmart(23774));
		assertEquals("the rectangle's slot", 0xffff, sent.readUShort((byte) -18));
		assertEquals("the rectangle's id", 1, sent.readIntV1(18523));
		// Three bytes between the id and the item are not checked.
		sent.position += 3;
		assertEquals("the rectangle's item", 0xffff, sent.readUShort((byte) -18));
		assertFalse("the selection ends", Mob.targetModeActive);
	}

	/**
	 * The rectangle's option 1 runs script 0 (its option hook: the script id, no argument): param
	 * 0 of the component plus 10, which is the result left on the int stack.
	 */
	@Test
	public void optionRunsItsScriptToItsResult() {
		byte[] rectangle = component(3, 5, 10, 20, 1, 0, 2, 1, 0, new int[] { 0, 0xff, 0, 0, 1, 0 }, 2);
		ByteArrayOutputStream hooked = new ByteArrayOutputStream();
		// The 10th hook, 16 bytes from the end: one int entry, 0.
		hooked.write(rectangle, 0, rectangle.length - 16);
		for (int b : new int[] { 1, 0, 0, 0, 0, 0 })
			hooked.write(b);
		hooked.write(rectangle, rectangle.length - 15, 15);
		openGroup(hooked.toByteArray());
		ByteArrayOutputStream script = new ByteArrayOutputStream();
		script.write(0);
		shorts(script, 0, 0, 4, ClientScript2Runtime.PARAM, 0, 0, ClientScript2Runtime.PUSH_INT, 0, 10, ClientScript2Runtime.ADD, 0, 0, ClientScript2Runtime.RETURN, 0, 0);
		ExtraArchives.archive12 = new TestJs5().add(0, 0, script.toByteArray()).build();
		// Param type 0: type 'i' with default 5, so the first press leaves 5 + 10 = 15.
		ParamTypes.param_type_list = new ParamTypeList(null, 0, new TestJs5().add(11, 0, new byte[] { 1, 'i', 2, 0, 0, 0, 5, 0 }).build());
		ThresholdOperation.set_client_state(10, (byte) 125);
		OutgoingBuffer.packet.setKeys(new int[] { 3, 1, 4, 1 }, false);
		pressOption();
		// A single value shows nothing else stayed on the int stack.
		assertEquals(1, ClientScript2Runtime.intCount);
		assertEquals("the param type's default, plus 10", 15, ClientScript2Runtime.intStack[0]);
		// The component's own value 32 replaces the default: 32 + 10 = 42.
		ClientUtil.getInterface(1, 108).setParamInt(0, 6857, 32);
		pressOption();
		assertEquals("the component's own param, plus 10", 42, ClientScript2Runtime.intStack[0]);
	}

	/**
	 * The game frame's files (InterfaceFiles) with the update server's model 3, laid out in the
	 * window and drawn by the component renderer into the software toolkit's pixels twice, with
	 * its model component hidden and shown: what the model changes lies inside its box.
	 */
	@Test
	public void gameFramesModelIsDrawnInsideItsBox() throws IOException {
		SoftwareCanvas2D software = openGameFrame(new UpdateServer(servers.newFolder("server")));
		RtInterface[] frame = FriendChatState.interfaceGroups[InterfaceFiles.GAME_FRAME];
		RtInterface model = frame[InterfaceFiles.MODEL];
		assertEquals(6, model.type);
		// Drawn hidden first so the difference holds only the model's pixels.
		model.hidden = true;
		software.D(0);
		ComponentRenderer.drawComponents(frame, 0, 765, 0, -1, 0, -1, 0, 503, (byte) 0);
		// Cloned because the next draw overwrites the same array.
		int[] without = software.pixels.clone();
		model.hidden = false;
		software.D(0);
		ComponentRenderer.drawComponents(frame, 0, 765, 0, -1, 0, -1, 0, 503, (byte) 0);
		int drawn = 0;
		for (int pixel = 0; pixel < without.length; pixel++) {
			if (software.pixels[pixel] == without[pixel])
				continue;
			// Rows are 765 pixels wide, as the canvas is.
			int x = pixel % 765 - model.layout_x;
			int y = pixel / 765 - model.layout_y;
			assertTrue("drawn at " + x + ", " + y + " in the box", x >= 0 && x < model.index_base && y >= 0 && y < model.margin_x);
			drawn++;
		}
		// The lower bound keeps an empty draw from passing the box check.
		assertTrue("pixels drawn: " + drawn, drawn > 2000);
	}

	/**
	 * The game frame's item component, given the ground item's object type by its chat hook
	 * (script 7): a frame queues its sprite (GameRenderer.updateInterface), the item sprites are
	 * made after it from the update server's object type and model (ObjTypeRenderer.drawObjTypes)
	 * and the next frame draws the item's pixels in its box.
	 */
	@Test
	public void gameFramesItemIsDrawnInItsBox() throws IOException {
		UpdateServer server = new UpdateServer(servers.newFolder("server"));
		SoftwareCanvas2D software = openGameFrame(server);
		RtInterface[] frame = FriendChatState.interfaceGroups[InterfaceFiles.GAME_FRAME];
		RtInterface item = frame[InterfaceFiles.ITEM];
		TestJs5 scripts = new TestJs5();
		// Script n goes in group n, so the hook can call any of the frame's scripts.
		for (int script = 0; script < InterfaceFiles.scripts().length; script++)
			scripts.add(script, 0, InterfaceFiles.scripts()[script]);
		ExtraArchives.archive12 = scripts.build();
		ScriptEvent hook = new ScriptEvent();
		hook.interfaceA = item;
		hook.objects = item.hook_4212;
		assertTrue(ClientScript2Runtime.run(hook));
		assertEquals(GameServer.ITEM_TYPE, item.obj_id);
		// Model group 2 from update-server archive 7; the object type from archive 19, group 0.
		ModelArchive.archive7 = new TestJs5().add(2, 0, Js5.unpackContainer(server.getContainer(7, 2))).build();
		ByteSource.obj_type_list = new ItemDefinitionLoader(null, 0, true, null, new TestJs5().add(0, 0, Js5.unpackContainer(server.getContainer(19, 0))).build(), null);
		// The map scene cache, which drawObjTypes empties, as the start-up makes it.
		MapSceneHolder.resizeHelper = new ResizeHelper(64);
		software.D(0);
		// The first pass queues the sprite, drawObjTypes builds it, and the second pass draws it.
		ComponentRenderer.drawComponents(frame, 0, 765, 0, -1, 0, -1, 0, 503, (byte) 0);
		ObjTypeRenderer.drawObjTypes(software, -50);
		ComponentRenderer.drawComponents(frame, 0, 765, 0, -1, 0, -1, 0, 503, (byte) 0);
		// The reference pixels: 36 by 32, 0 where transparent.
		int[] pixels = ByteSource.obj_type_list.getItemDefinition(GameServer.ITEM_TYPE, -111).buildPixels(0, false, software, (byte) 52, null, null, software, 0, 1, 0);
		int shown = 0;
		for (int y = 0; y < 32; y++)
			for (int x = 0; x < 36; x++)
				if (pixels[x + y * 36] != 0) {
					// Compared without the top byte, which the screen and the sprite may set
					// differently.
					assertEquals("at " + x + ", " + y, pixels[x + y * 36] & 0xffffff, software.pixels[item.layout_x + x + (item.layout_y + y) * 765] & 0xffffff);
					shown++;
				}
		// At least 300 opaque pixels must match, so a blank sprite does not pass.
		assertTrue("the item's pixels: " + shown, shown > 300);
	}

	/**
	 * The hover text, against the stand-in servers in one process: with the pointer on the game
	 * frame's Rank button where the frame shows the ground behind it, a frame has two entries
	 * under the pointer (the button's option, then the walk) and draws, at the top left of the
	 * view, the first one's name in white in the normal font, with no count of more options. By then the frames have made the
	 * item component's sprite (client.drawInterfaces through ObjTypeRenderer.drawObjTypes). Needs
	 * a display for the window.
	 */
	@Test(timeout = 150000)
	public void frameDrawsTheHoverTextAndTheItemSprite() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("hana", "secret");
		long deadline = System.currentTimeMillis() + 120000L;
		// Waits for state 10, the view, and the game frame's group in RefreshCounter.emptyIndex,
		// stopping 30 seconds before the timeout.
		while ((client.client_state != 10 || client.view == null || RefreshCounter.emptyIndex != InterfaceFiles.GAME_FRAME) && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
		}
		RtFontMetrics font = FontHolder.font;
		// The text starts at x 4; its right end is 4 plus the name's width in the font.
		int right = 4 + font.measureText("Rank Button", 105);
		// White pixels in the text row (baseline 16, ascent above, descent below) before the
		// pointer moves.
		int before = PlayerHitTest.count(0xffffff, 4, 16 - font.ascent, right, 16 + font.descent);
		// The strip to the right, where a count of more options would be drawn.
		int countBefore = PlayerHitTest.count(0xffffff, right, 16 - font.ascent, right + 120, 16 + font.descent);
		// Plus binds before or: component BUTTON + 9 of the game frame's group.
		RtInterface rank = ClientUtil.getInterface(InterfaceFiles.GAME_FRAME << 16 | InterfaceFiles.BUTTON + 9, 108);
		Canvas canvas = CanvasHolder.canvas;
		// 40 and 20 in from the button's corner, inside it.
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, rank.layout_x + 40, rank.layout_y + 20, 0, false));
		// One cycle takes the move, builds the menu and draws the text.
		client.cycle();
		assertEquals(2, MenuCounter.menuEntryCount);
		assertEquals("Rank Button", SceneMapLoader.getDisplayName((MenuEntry) MenuHolder.menuEntries.head.next, 0));
		int after = PlayerHitTest.count(0xffffff, 4, 16 - font.ascent, right, 16 + font.descent);
		// More than 40 new white pixels show the name was drawn.
		assertTrue("the text's pixels: " + before + ", then " + after, after - before > 40);
		// Two entries are the one shown and the walk: no " / n more options" follows the name.
		assertEquals(countBefore, PlayerHitTest.count(0xffffff, right, 16 - font.ascent, right + 120, 16 + font.descent));
		RtInterface item = ClientUtil.getInterface(InterfaceFiles.GAME_FRAME << 16 | InterfaceFiles.ITEM, 108);
		assertNotNull("the item's sprite", ByteSource.obj_type_list.getSprite(null, 0, 64, GraphicsToolkit.graphics_toolkit, item.outline_width, GameServer.ITEM_TYPE, item.tint_colour, 1));
	}

	/**
	 * The game frame's files (InterfaceFiles) with the update server's model 3, laid out in a
	 * 765 by 503 window of a new software toolkit.
	 */
	private static SoftwareCanvas2D openGameFrame(UpdateServer server) throws IOException {
		TestJs5 frameFiles = new TestJs5();
		// One file per component, all in the game frame's group.
		byte[][] files = InterfaceFiles.gameFrame();
		for (int file = 0; file < files.length; file++)
			frameFiles.add(InterfaceFiles.GAME_FRAME, file, files[file]);
		Js5 empty = new TestJs5().build();
		// Model 3 as group 3, unpacked from update-server archive 7.
		Js5 modelFiles = new TestJs5().add(3, 0, Js5.unpackContainer(server.getContainer(7, 3))).build();
		SocketStreamCodec.initCaches(empty, empty, modelFiles, frameFiles.build(), (byte) -128);
		Canvas canvas = new Canvas();
		canvas.setSize(765, 503);
		SoftwareCanvas2D software = (SoftwareCanvas2D) Canvas2D.create(0, (byte) -48, canvas, 0, null, null);
		// Made the current toolkit so the components draw into its pixels.
		GraphicsToolkit.graphics_toolkit = software;
		// Lays the game frame's group out in the 765 by 503 window.
		DrawQueueNode.queueDraw(765, InterfaceFiles.GAME_FRAME, 503, false, true);
		return software;
	}

	/**
	 * Option 1 of component 1 chosen from the menu, and the cycle's scripts run; the packet
	 * written is dropped.
	 */
	private static void pressOption() {
		int start = OutgoingBuffer.packet.position;
		MenuList.addEntry("Button", -1, 60, -1, 1, 1L, -1, true, "Press", (byte) -74, false);
		MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.head.next;
		GameCanvasController.processMenuAction(0, false, 0, entry);
		entry.unlink(1);
		// Rewinding drops what the option wrote, so repeated presses do not pile up.
		OutgoingBuffer.packet.position = start;
		// The option's script runs here, as at the end of a cycle.
		ClientScript2Runtime.runPending();
	}

	private static byte[] component(int type, int offsetX, int width, int height, int widthMode, int heightMode, int xMode, int yMode, int parent, int[] typeFields, int settings) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0xff);
		out.write(type);
		shorts(out, 0, offsetX, 0, width, height);
		for (int mode : new int[] { widthMode, heightMode, xMode, yMode })
			out.write(mode);
		shorts(out, parent);
		out.write(0);
		for (int b : typeFields)
			out.write(b);
		// Settings go out as three bytes, high first; write keeps only the low 8 bits of each int,
		// so no masks are needed.
		out.write(settings >> 16);
		out.write(settings >> 8);
		out.write(settings);
		// No params, text, counts, action, text place and colour, tooltip; no hooks and lists.
		for (int i = 0; i < 8 + 20 + 5; i++)
			out.write(0);
		return out.toByteArray();
	}

	private static void shorts(ByteArrayOutputStream out, int... values) {
		for (int value : values) {
			// Big-endian; values above 0xffff lose their top bits.
			out.write(value >> 8);
			out.write(value);
		}
	}
}
