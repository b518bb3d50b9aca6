/**
 * Holds one tile's interaction state (tile coordinates, plane, action slot) plus static click
 * helpers. resolveInteraction reads the slot's mask to pick which scene lookup to query at the
 * tile, then asks the found holder's object for a model. buildTextMeasurers fills the shared font
 * entries, and entries 0 and 1 become fonts used elsewhere. handleClick acts on the first menu
 * entry.
 */
final class ClickHandler extends CacheNode {

	int stateFlags;
	int tileX;
	int tileY;
	int stateIndex;
	int hoverX;
	int hoverY;
	int hoverPlane;
	int tilePlane;
	int pendingCount;
	int actionSlot;

	int lastX;
	int lastY;
	int lastPlane;

	static int fontSetupCalls;
	static int clickButtonCalls;
	static int triggerCalls;
	static int interactionCalls;

	static final boolean isValidClickButton(int arg, int code) {
		clickButtonCalls++;
		if (arg > -94) {
			OBJECT_CLICK2_PACKET = null;
		}
		// Only button codes 1, 3 and 5 count as valid; any other code, including 0 and 2, returns
		// false.
		if (code == 1 || code == 3 || code == 5)
			return true;
		return false;
	}

	final RenderModel resolveInteraction(int param, int mode, Canvas2D canvas) {
		interactionCalls++;
		int slotMask = CollisionB.slotMasks[actionSlot];
		RenderModel renderModel = null;
		// Matches when mode is the complement of the mask: mask 0 needs mode -1, and mode - 584
		// then gives -585, the constant the other branches pass.
		if (mode == ~slotMask) {
			WallEntity sceneObject = WallLocLookup.getLocObject(tileX, tileY, tilePlane);
			if (sceneObject instanceof WallHolder) {
				WallHolder interactiveObject = (WallHolder) sceneObject;
				if (interactiveObject.wall != null)
					renderModel = ((Interface22) interactiveObject.wall).getModel(mode - 584, param, canvas);
			}
		} else if (slotMask == 1) {
			PositionedEntity wallObject = ResourceCache.getTileObject(tileX, tileY, tilePlane);
			if (wallObject instanceof LocProxy) {
				LocProxy wallObjectModelled = (LocProxy) wallObject;
				if (wallObjectModelled.delegate != null)
					renderModel = ((Interface22) wallObjectModelled.delegate).getModel(-585, param, canvas);
			}
		} else if (slotMask != 2) {
			// Mask 3 reads the tile's ground decoration; a mask above 3 reaches no lookup and the
			// method returns null.
			if (slotMask == 3) {
				GroundDecoration groundObject = DefinitionCache.getTileObject(tileX, tileY, tilePlane);
				if (groundObject instanceof GroundDecorationHolder) {
					GroundDecorationHolder groundObjectModelled = (GroundDecorationHolder) groundObject;
					if (groundObjectModelled.decoration != null)
						renderModel = ((Interface22) groundObjectModelled.decoration).getModel(-585, param, canvas);
				}
			}
		} else {
			// The Interface22 class is loaded by name once and kept in interfaceClass for later
			// calls.
			Object decorObject = LocFinder.find(tileX, tileY, tilePlane, interfaceClass != null ? interfaceClass : (interfaceClass = getClassByName("Interface22")));
			if (decorObject instanceof InteractiveHolder) {
				InteractiveHolder decorObjectModelled = (InteractiveHolder) decorObject;
				if (decorObjectModelled.object != null)
					renderModel = ((Interface22) decorObjectModelled.object).getModel(mode - 584, param, canvas);
			}
		}
		if (renderModel != null)
			return renderModel.copy((byte) 0, param, true);
		return null;
	}

	public static void resetClickPacket(byte code) {
		OBJECT_CLICK2_PACKET = null;
		if (code != -101)
			OBJECT_CLICK2_PACKET = null;
	}

	static final void buildTextMeasurers(byte level, Canvas2D canvas_2d) {
		// The array is replaced on every call, even when level is below 14, in which case each
		// slot stays null.
		ArchiveList.fontEntries = new FontEntry[Alignment.alignments.length];
		fontSetupCalls++;
		if (level >= 14) {
			for (int index = 0; index < Alignment.alignments.length; index++) {
				int fontId = Alignment.alignments[index];
				// Metrics and glyphs are loaded under the same font id, so fontEntries[i] matches
				// alignments[i].
				RtFontMetrics rtFontMetrics = WindowWidthHolder.loadMetrics(true, ResizeHelper.fonts_js5, fontId);
				// Before the sprite archive opens, the loading fonts come from the loading-screen sprites.
				ToolkitFont font2 = canvas_2d.createFont(rtFontMetrics,
						FontGlyphs.loadAll(GeneralUtils.images_js5 != null ? GeneralUtils.images_js5 : LoadingArchives.archive32, fontId), true);
				ArchiveList.fontEntries[index] = new FontEntry(font2, rtFontMetrics);
			}
			// The small font writes the numbers (hitmarks, item stacks, fps); the normal font
			// and its metrics the names and overhead text, the mouse-over text and the map's
			// loading bar.
			PixelFormat.font = ArchiveList.fontEntries[0].font;
			RowFiller.statusFont = ArchiveList.fontEntries[1].font;
			FontHolder.font = ArchiveList.fontEntries[1].metrics;
		}
	}

	static final void triggerAction(int mode, int slot) {
		triggerCalls++;
		// Only mode 0 submits a command, built from the given slot.
		if (mode == 0) {
			CommandNode variables = CommandQueue.createCommand(11, slot, 1403048928);
			variables.submit(-38);
		}
	}

	/**
	 * A click at screen x, y: the first entry of the menu is acted on there.
	 */
	static final void handleClick(int y, int x, int check) {
		// The entry taken is the one after the list's head, so at least one entry must be queued
		// before this is called.
		GameCanvasController.processMenuAction(x, false, y, (MenuEntry) MenuHolder.menuEntries.head.next);
	}

	public ClickHandler() {
		/* empty */
	}

	static OutgoingPacket OBJECT_CLICK2_PACKET = new OutgoingPacket(35, 7);
	static Class interfaceClass;
	static Class getClassByName(String string) {
		try {
			// The name is printed before loading; a missing class is rethrown as
			// NoClassDefFoundError with the same message.
			System.out.println(string);
			return Class.forName(string);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
