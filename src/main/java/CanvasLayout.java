/*
 * Sizes and places the game canvas inside whichever container hosts it, and keeps client state
 * changes, bit tests and component selection in shared static fields. resizeCanvas measures the
 * container minus any frame insets. It then either centres a fixed-size canvas or hands off to the
 * resizable layout, and finally resizes and moves the canvas and notifies the interfaces.
 * setSelectedComponent runs a component's select script and copies the component's identifiers
 * into global selection holders.
 */
import java.awt.Container;
import java.awt.Insets;

final class CanvasLayout {

	static int updateClientStateCount = 0;

	static final void updateClientState(int stateCode) {
		updateClientStateCount++;
		if (stateCode != 5)
			updateClientState(-5);
		// State 9 moves to 5, states 5, 6 and 12 move to 3, and any other state is left unchanged.
		if (client.client_state == 9)
			ThresholdOperation.set_client_state(5, (byte) 125);
		else if (client.client_state != 5 && client.client_state != 6) {
			if (client.client_state == 12)
				ThresholdOperation.set_client_state(3, (byte) 125);
		} else
			ThresholdOperation.set_client_state(3, (byte) 125);
	}

	static int maskCallCount = 0;

	static final int toTenBitValue(int mask, int value) {
		if (mask != 1023)
			isFlag16Set(42, -75, 105);
		maskCallCount++;
		// Keeps only the low 10 bits, so 1500 becomes 476.
		return value & 0x3ff;
	}

	int slotIndex;
	int offsetX;
	int offsetY;

	static int resizeCount = 0;

	static final void resizeCanvas(int marker) {
		resizeCount++;
		// Nothing to lay out while the fullscreen frame is in use
		if (FullscreenHolder.frame == null) {
			if (marker != -769)
				layoutTables = null;
			Container container;
			// The main window frame is used first, then the applet, then the game shell.
			if (MainWindowHolder.frame == null) {
				if (AppletHolder.applet != null)
					container = AppletHolder.applet;
				else
					container = ParamType.active_gameshell;
			} else
				container = MainWindowHolder.frame;
			WindowWidthHolder.canvasWidth = container.getSize().width;
			RtInterfaceRenderer.windowHeight = container.getSize().height;
			// A frame's size includes its borders and title bar, so the insets are subtracted to
			// get the usable area.
			if (MainWindowHolder.frame == container) {
				Insets insets = MainWindowHolder.frame.getInsets();
				WindowWidthHolder.canvasWidth -= insets.right + insets.left;
				RtInterfaceRenderer.windowHeight -= (insets.top + insets.bottom);
			}
			if (DisplayMode.getWindowMode(true) == 1) {
				// Fixed size: centre the canvas horizontally
				ViewportOffset.unusedFlagB = (-ClientSize.client_width + WindowWidthHolder.canvasWidth) / 2;
				FileOnDisk.canvasHeight = ClientSizeHolder.client_height;
				ViewportSize.width = ClientSize.client_width;
				ViewportPosition.y = 0;
			} else
				ResizeHelper.computeViewportLayout((byte) -10);
			if (ModeHolder.mode_where != ModeConstants.live && ViewportSize.width < 1024) {
				int i = FileOnDisk.canvasHeight;
			}
			CanvasHolder.canvas.setSize(ViewportSize.width, FileOnDisk.canvasHeight);
			if (GraphicsToolkit.graphics_toolkit != null)
				GraphicsToolkit.graphics_toolkit.setCanvasLayer(CanvasHolder.canvas);
			// Frame coordinates start at the outer border, so the insets are added back to place
			// the canvas inside the drawable area.
			if (container == MainWindowHolder.frame) {
				Insets insets = MainWindowHolder.frame.getInsets();
				CanvasHolder.canvas.setLocation(ViewportOffset.unusedFlagB + insets.left,
						insets.top + ViewportPosition.y);
			} else
				CanvasHolder.canvas.setLocation(ViewportOffset.unusedFlagB, ViewportPosition.y);
			// ~x != 0 holds whenever emptyIndex is not -1, and only then are the interfaces
			// refreshed.
			if (~RefreshCounter.emptyIndex != 0)
				InterfaceRefresher.refresh(true, 30);
			InterfaceState.onResize((byte) 109);
		}
	}

	static CipherConfig cipherConfig = new CipherConfig(6, 0, 4, 2);
	static int[][] layoutTables;

	static {
		layoutTables = new int[][] { { 0, 2 }, { 0, 2 }, { 0, 0, 2 }, { 2, 0, 0 }, { 0, 2, 0 }, { 0, 0, 2 },
				{ 0, 5, 1, 4 }, { 0, 4, 4, 4 }, { 4, 4, 4, 0 }, { 6, 6, 6, 2, 2, 2 }, { 2, 2, 2, 6, 6, 6 },
				{ 0, 11, 6, 6, 6, 4 }, { 0, 2 }, { 0, 4, 4, 4 }, { 0, 4, 4, 4 } };
	}

	int spareValue1900;

	public static void clearLayoutTables(int code) {
		// Only code 5 releases the tables, the scratch arrays and the cipher config.
		if (code == 5) {
			scratchArrayB = null;
			scratchArrayA = null;
			cipherConfig = null;
			layoutTables = null;
		}
	}

	static int[] scratchArrayA = new int[2];
	static int[] scratchArrayB;

	static int flagCheckCount = 0;

	final static boolean isFlag16Set(int unusedArg, int flags, int resizeFlag) {
		if (resizeFlag != 0)
			resizeCanvas(64);
		flagCheckCount++;
		// Tests bit 16 alone, so 0x10001 gives true and 0xFFFF gives false.
		if ((flags & 0x10000) == 0)
			return false;
		return true;
	}

	public CanvasLayout() {
	}

	static int selectCount = 0;

	static final void setSelectedComponent(int action, int slot, int offset, RtInterface component) {
		selectCount++;
		// Nothing happens unless a component is given and the action is 20316. The select script
		// is run before the selection fields are overwritten, and the component is marked for
		// redraw last.
		if (null != component && 20316 == action) {
			if (null != component.onSelectScript) {
				ScriptEvent scriptEvent = new ScriptEvent();
				scriptEvent.objects = component.onSelectScript;
				scriptEvent.interfaceA = component;
				ClientScript2Runtime.runScriptEvent(scriptEvent);
			}
			SelectionHolder.selectedObjId = component.obj_id;
			RefreshCounter.tileCount = component.id_dword;
			Mob.targetModeActive = true;
			TargetScriptHolder.frameCounter = component.sub_script_id;
			SelectedSlotHolder.slot = slot;
			DummyInputStream.selectedScriptId = component.script_id;
			ComponentIndexHolder.componentIndex = component.comp_index;
			TargetSettings.targetMask = offset;
			ComponentRedraw.markDirty(component, 127);
		}
	}

	static int spareCounter1895 = 0;

	static int[] tileColours;
}
