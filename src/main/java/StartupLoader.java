/**
 * Holds two static routines that share only the StartupLoader counters. drawOverlayIfVisible maps
 * a map element's overlay from world coordinates onto the screen rectangle kept in WorldMap. It
 * measures the union of the overlay's polygon, sprite and text extents, draws each part only when
 * that union overlaps the screen, and appends the sprite and text extents to
 * OverlayRegistry.boundsList. loadStartupStep runs whatever work belongs to
 * LoadingState.currentStage and returns a progress value early while that stage's resources are
 * not ready; otherwise it falls through to StartupFinisher.getResult. Instances only carry a
 * VisibilityFlags reference.
 */
final class StartupLoader extends LinkedNode {
	/**
	 * Incremented once per drawOverlayIfVisible call, including calls that return true because the
	 * overlay is off screen.
	 */
	static int drawCount = 0;
	/**
	 * Incremented only when a loadStartupStep call gets past the drawSteps < 120 check.
	 */
	static int loadStartupStep = 0;
	static int pendingStepCount = 0;
	static int pendingCount = 0;
	VisibilityFlags visibilityFlags;
	
	// Returns true when the overlay lies outside the visible map area; otherwise draws it and records its bounds.
	static final boolean drawOverlayIfVisible(Canvas2D toolkit, int check, int offsetX, int offsetY, DefinitionEntry messageOverlay, MapElement podPlacement) {
		// Counted before any visibility test, so this tracks attempts rather than overlays
		// actually drawn.
		drawCount++;
		// The extents start inverted so that the first real part replaces them. If the overlay has
		// no polygon, no sprite and no usable text, endX stays at Integer.MIN_VALUE, so the test
		// further down returns true and nothing is drawn.
		int startX = 2147483647;
		int endX = -2147483648;
		int startY = 2147483647;
		int endY = -2147483648;
		if (messageOverlay.polygon != null) {
			// Linear world-to-screen mapping: (world - worldMinX) * screenWidth / worldWidth +
			// screenMinX. Example: world 0..1000 onto screen 0..500 with worldX + boundsMaxX = 400
			// gives 400 * 500 / 1000 + 0 = 200. Integer division truncates, and worldMaxX must
			// differ from worldMinX or the division throws ArithmeticException.
			endX = ((podPlacement.worldX + messageOverlay.boundsMaxX - WorldMap.worldMinX) * (WorldMap.screenMaxX - WorldMap.screenMinX) / (WorldMap.worldMaxX - WorldMap.worldMinX) + WorldMap.screenMinX);
			startX = ((podPlacement.worldX + messageOverlay.boundsMinX - WorldMap.worldMinX) * (WorldMap.screenMaxX - WorldMap.screenMinX) / (WorldMap.worldMaxX - WorldMap.worldMinX) + WorldMap.screenMinX);
			// Y is flipped because screen Y grows downward. The larger world bound (boundsMaxY)
			// therefore becomes the top edge, startY. Example: world 0..1000 onto screen 0..500
			// with a world Y of 400 gives 500 - 500 * 400 / 1000 = 300.
			startY = (WorldMap.screenMaxY - ((WorldMap.screenMaxY - WorldMap.screenMinY) * (podPlacement.worldY + messageOverlay.boundsMaxY - WorldMap.worldMinY) / (WorldMap.worldMaxY - WorldMap.worldMinY)));
			endY = (WorldMap.screenMaxY - ((podPlacement.worldY + messageOverlay.boundsMinY - WorldMap.worldMinY) * (WorldMap.screenMaxY - WorldMap.screenMinY) / (WorldMap.worldMaxY - WorldMap.worldMinY)));
		}
		Sprite sprite = null;
		int spriteLeft = 0;
		int spriteRight = 0;
		int spriteTop = 0;
		int spriteBottom = 0;
		// A spriteId of -1 means the overlay has no sprite; all four sprite extents then stay 0
		// for the bounds record below.
		if (messageOverlay.spriteId != -1) {
			// The hover sprite is chosen only when the element is hovered and a hover sprite id is
			// set; otherwise the normal sprite is used.
			if (podPlacement.hovered && messageOverlay.hoverSpriteId != -1)
				sprite = messageOverlay.getSprite(true, check ^ 0xffff87cd, toolkit);
			else
				sprite = messageOverlay.getSprite(false, 0, toolkit);
			if (sprite != null) {
				// The half size is rounded up, so an AA() of 7 gives (7 + 1) >> 1 = 4 and the
				// extents run from screenX - 4 to screenX + 4. Unlike the text extents, the sprite
				// extents do not add offsetX or offsetY.
				spriteLeft = podPlacement.screenX - (sprite.AA() + 1 >> 1);
				if (spriteLeft < startX)
					startX = spriteLeft;
				spriteRight = podPlacement.screenX + (sprite.AA() + 1 >> 1);
				spriteTop = podPlacement.screenY - (sprite.a() + 1 >> 1);
				if (spriteRight > endX)
					endX = spriteRight;
				if (spriteTop < startY)
					startY = spriteTop;
				spriteBottom = podPlacement.screenY + (sprite.a() + 1 >> 1);
				if (endY < spriteBottom)
					endY = spriteBottom;
			}
		}
		FontEntry font = null;
		int lineCount = 0;
		int textY = 0;
		int maxWidth = 0;
		int textLeft = 0;
		int textRight = 0;
		int textTop = 0;
		int textBottom = 0;
		if (messageOverlay.text != null) {
			// If no font is found, the text is skipped entirely: it gets no extents here and is
			// not drawn further down.
			font = FontRegistry.getFont((byte) 98, messageOverlay.fontSize);
			if (font != null) {
				// wrapText fills the shared LineBuffer.lines array and returns the line count. The
				// lines stay valid only until the next wrapText call.
				lineCount = TextResources.lineSplitter.wrapText(LineBuffer.lines, messageOverlay.text, null, null, 29169);
				textY = podPlacement.screenY;
				// With no sprite, the text block is centred vertically on screenY. With a sprite,
				// the block ends at the sprite's top edge. Example: a() = 20, line height 12 and 2
				// lines give textY = screenY - 10 - 24, so textBottom = textY + 24 = screenY - 10.
				if (sprite == null)
					textY -= lineCount * font.getBaseHeight() / 2;
				else
					textY -= (sprite.a() >> 1) + font.getLineHeight() * lineCount;
				// Finds the widest wrapped line, measured without its trailing break marker.
				for (int lineIndex = 0; lineCount > lineIndex; lineIndex++) {
					String line = LineBuffer.lines[lineIndex];
					// every line but the last carries a 4-character line break
					if (lineIndex < lineCount - 1)
						line = line.substring(0, line.length() - 4);
					int width = font.getStringWidth(line);
					if (maxWidth < width)
						maxWidth = width;
				}
				// The text is centred on screenX; maxWidth / 2 truncates, so a width of 9 spans
				// screenX - 4 to screenX + 4 before offsetX is added.
				textLeft = offsetX + podPlacement.screenX - maxWidth / 2;
				textRight = offsetX + podPlacement.screenX + maxWidth / 2;
				if (startX > textLeft)
					startX = textLeft;
				textTop = offsetY + textY;
				if (textRight > endX)
					endX = textRight;
				if (textTop < startY)
					startY = textTop;
				textBottom = offsetY + lineCount * font.getLineHeight() + textY;
				if (endY < textBottom)
					endY = textBottom;
			}
		}
		// Returns true only when the union box lies wholly outside the screen rectangle; a partial
		// overlap still draws every part.
		if (endX < WorldMap.screenMinX || startX > WorldMap.screenMaxX || endY < WorldMap.screenMinY || WorldMap.screenMaxY < startY)
			return true;
		if (check != -30771) 
			loadStartupStep(-40);
		// The polygon is stored as flat x,y pairs relative to the element. Each vertex is mapped
		// with the same scaling as the bounds above.
		if (messageOverlay.polygon != null) {
			int[] points = new int[messageOverlay.polygon.length];
			// The loop runs points.length / 2 times, so with an odd-length array the final
			// unpaired entry stays 0 and is never used.
			for (int point = 0; point < points.length / 2; point++) {
				int worldX = podPlacement.worldX + messageOverlay.polygon[point * 2];
				int worldY = podPlacement.worldY + messageOverlay.polygon[1 + point * 2];
				points[2 * point] = (WorldMap.screenMinX + (worldX - WorldMap.worldMinX) * (WorldMap.screenMaxX - WorldMap.screenMinX) / (WorldMap.worldMaxX - WorldMap.worldMinX));
				points[2 * point + 1] = (WorldMap.screenMaxY - (WorldMap.screenMaxY - WorldMap.screenMinY) * (worldY - WorldMap.worldMinY) / (WorldMap.worldMaxY - WorldMap.worldMinY));
			}
			// The fill is drawn before the outline so the edges stay visible on top of it.
			PolygonRenderer.fillPolygon(toolkit, points, messageOverlay.fillColour);
			// Draws an edge between each pair of consecutive vertices; the call after the loop
			// closes the shape from the last vertex back to the first.
			for (int segment = 0; segment < points.length / 2 - 1; segment++)
				toolkit.drawLine(false, points[2 * (segment + 1)], messageOverlay.lineColour, points[2 * segment], points[2 * segment + 1], points[2 * segment + 3]);
			toolkit.drawLine(false, points[0], messageOverlay.lineColour, points[-2 + points.length], points[points.length - 1], points[1]);
		}
		if (sprite != null) {
			// The pulse ring appears while PulseCounter.counter is positive and this element
			// matches either the current id or the current category. ~currentSlot != 0 is the same
			// test as currentSlot != -1.
			if (PulseCounter.counter > 0 && ((ServerConnection.currentId != -1 && ServerConnection.currentId == podPlacement.id) || (~ObjTypes.currentSlot != 0 && messageOverlay.category == ObjTypes.currentSlot))) {
				int alpha;
				// Alpha rises and then falls: counter 25 gives 50, counter 50 gives the peak of
				// 100, counter 75 gives 200 - 150 = 50, and counter 100 gives 0.
				if (PulseCounter.counter <= 50)
					alpha = 2 * PulseCounter.counter;
				else
					alpha = 200 + -(2 * PulseCounter.counter);
				// Alpha goes into the top byte above the RGB value 0xffff00.
				int colour = alpha << 24 | 0xffff00;
				// Five concentric rings with radii QA() / 2 plus 7, 5, 3, 1 and 0, all in the same
				// pulsing colour.
				toolkit.drawCircle(-55, podPlacement.screenX, podPlacement.screenY, 7 + sprite.QA() / 2, colour);
				toolkit.drawCircle(-80, podPlacement.screenX, podPlacement.screenY,5 + sprite.QA() / 2, colour);
				toolkit.drawCircle(-124, podPlacement.screenX, podPlacement.screenY,3 + sprite.QA() / 2, colour);
				toolkit.drawCircle(-112, podPlacement.screenX, podPlacement.screenY,sprite.QA() / 2 + 1, colour);
				toolkit.drawCircle(-106, podPlacement.screenX, podPlacement.screenY,sprite.QA() / 2, colour);
			}
			// Draws the sprite centred on the element. The half size here is rounded down, while
			// the extents above round it up.
			sprite.draw(podPlacement.screenX - (sprite.AA() >> 1), podPlacement.screenY - (sprite.a() >> 1));
		}
		// The label is drawn with the line count, textY and maxWidth computed above, so it matches
		// the measured extents.
		if (messageOverlay.text != null && font != null)
			LabelRenderer.drawLabel(-16186, lineCount, textY, font, podPlacement, messageOverlay, maxWidth, toolkit);
		// A bounds record is kept only for overlays that have a sprite or text; a polygon-only
		// overlay is drawn but not recorded. Any part that is absent contributes zeros.
		if (messageOverlay.spriteId != -1 || messageOverlay.text != null) {
			ShapeBounds bounds = new ShapeBounds(podPlacement);
			// Field mapping: minX/maxX get the sprite top and bottom, minY/maxY the sprite left
			// and right, minZ/maxZ the text left and right, and altMinX/altMaxX the text top and
			// bottom.
			bounds.minX = spriteTop;
			bounds.altMaxX = textBottom;
			bounds.maxZ = textRight;
			bounds.minY = spriteLeft;
			bounds.maxY = spriteRight;
			bounds.maxX = spriteBottom;
			bounds.minZ = textLeft;
			bounds.altMinX = textTop;
			OverlayRegistry.boundsList.addLast(bounds, (byte) 122);
		}
		// false means the overlay was drawn.
		return false;
	}
	
	// Runs the current startup stage and returns a progress value for it.
	static final int loadStartupStep(int drawSteps) {
		// Any queued 's' or 'S' key event switches on safe mode. The scan runs on every call, even
		// when drawSteps is below 120, and once safe mode is set the scan is skipped.
		if (!GameSettings.preferences.safeMode) {
			for (int i = 0; KeyboardState.eventCount > i; i++) {
				if (ClientGlobals.keyEvents[i].getKeyChar((byte) -100) == 's' || ClientGlobals.keyEvents[i].getKeyChar((byte) -100) == 'S') {
					GameSettings.preferences.safeMode = true;
					break;
				}
			}
		}
		// Until 120 draw steps have passed, the method reports 97 without running any stage or
		// touching the counter.
		if (drawSteps < 120)
			return 97;
		loadStartupStep++;
		// Stages are tested with independent if statements rather than else-if. A stage whose work
		// finishes without returning falls through the remaining tests to
		// StartupFinisher.getResult.
		if (LoadingState.currentStage == LoadingStage.WAIT_FOR_MEMORY) {
			Runtime runtime = Runtime.getRuntime();
			int usedMemoryKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
			long now = TileChecker.getTime(-14);
			// The wait start is recorded only on the first call in this stage, so the 5-second
			// limit counts from the first check.
			if (OutputStreamAdapter.memoryWaitStart == 0L)
				OutputStreamAdapter.memoryWaitStart = now;
			// The stage holds at 0 while used heap exceeds 16384 KB and less than 5000 ms have
			// passed since the wait began. Example: 20000 KB used after 3 s returns 0; after 5 s
			// it proceeds whatever the usage. A collection is forced at most once per second.
			if (usedMemoryKb > 16384 && -OutputStreamAdapter.memoryWaitStart + now < 5000L) {
				if (now - MemoryMonitor.lastGcTime > 1000L) {
					System.gc();
					MemoryMonitor.lastGcTime = now;
				}
				return 0;
			}
		}
		if (LoadingStage.FETCH_MASTER_INDEX == LoadingState.currentStage) {
			// The master index loader is created once and then polled; each call returns 0 until
			// it is ready.
			if (LabelRenderer.masterIndex == null)
				LabelRenderer.masterIndex = new MasterIndexLoader(Js5Clients.js5_client, NetState.js5Connection, LoginKeys.rsaExponent, Js5Keys.rsaModulus);
			if (!LabelRenderer.masterIndex.isReady((byte) -84))
				return 0;
			// Archives 32, 33 and 13 are opened here because the loading-screen stage reads their
			// progress next.
			InputStreamAdapter.reset(0, 0, false);
			LoadingArchives.archive32 = RenderCommandTranslate.createJs5(true, 32, 1, false, (byte) 121);
			LoadingScreenArchive.archive33 = RenderCommandTranslate.createJs5(true, 33, 1, false, (byte) 121);
			ResizeHelper.fonts_js5 = RenderCommandTranslate.createJs5(true, 13, 1, false, (byte) 121);
		}
		if (LoadingStage.LOAD_LOADING_SCREENS == LoadingState.currentStage) {
			LoadingScreenArchive.archive33.isIndexReady(-49);
			// Four progress values are summed, and only an exact total of 400 lets the stage
			// finish. Otherwise their average is returned, for example 100 + 100 + 50 + 50 = 300
			// gives 75.
			int progress = Js5Indexes.indexes[33].getProgress(-127);
			progress += Js5Indexes.indexes[32].getProgress(-110);
			progress += Js5Indexes.indexes[13].getProgress(-100);
			progress += LoadingScreenArchive.archive33.getIndexProgress(true);
			if (progress != 400)
				return progress / 4;
			LoadingScreenInfo.level = LoadingArchives.archive32.getGroupCount(127);
			LoadingCounters.spareCounter = LoadingScreenArchive.archive33.getGroupCount(71);
			GlTexture2D.loadCacheIds(8, LoadingArchives.archive32);
			int loadingScreenId = GameSettings.preferences.loadingScreenId;
			PlayerEntity.loadingScreenList = new LoadingScreenList(GameInfo.game, StreamCodec.language, LoadingScreenArchive.archive33);
			// The screen ids come from the stored loadingScreenId preference. If the list is
			// empty, LoadingScreens.screens keeps its previous value.
			int[] screenIds = PlayerEntity.loadingScreenList.getScreenIds(loadingScreenId, (byte) -18);
			LoadingSpriteSource spriteSource = new LoadingSpriteSource(LoadingArchives.archive32);
			if (screenIds.length > 0) {
				LoadingScreens.screens = new LoadingScreen[screenIds.length];
				for (int index = 0; LoadingScreens.screens.length > index; index++)
					LoadingScreens.screens[index] = new ArchiveLoadingScreen(PlayerEntity.loadingScreenList.getScreen(122, screenIds[index]), spriteSource);
			}
		}
		if (LoadingState.currentStage == LoadingStage.INIT_LOADING_FONTS)
			FontLoader.loadFonts(ResizeHelper.fonts_js5, (byte) 114, GameSettings.getSettings(false), LoadingArchives.archive32);
		if (LoadingState.currentStage == LoadingStage.WAIT_FOR_LOADING_FONTS) {
			int loaded = ParamTypeList.getLoadedCount((byte) 122);
			// Progress is loaded / total, for example 3 of 4 gives 75. When total is 0 the guard
			// is false, so there is no division.
			int total = OverlayRegistry.getLength((byte) 119);
			if (loaded < total)
				return 100 * loaded / total;
		}
		if (LoadingState.currentStage == LoadingStage.SHOW_LOADING_SCREEN) {
			// Text measurers and the toolkit binding must exist before client state 1 is entered.
			ClickHandler.buildTextMeasurers((byte) 62, GraphicsToolkit.graphics_toolkit);
			OutgoingPacket.bindToolkit((byte) -119, GraphicsToolkit.graphics_toolkit);
			ThresholdOperation.set_client_state(1, (byte) 125);
		}
		if (LoadingState.currentStage == LoadingStage.CREATE_GRID_TABLES) {
			// Fills collisionMaps[0..3] with grid tables sized SceneSize.size_x by
			// WhirlpoolDigest.size_z.
			for (int i = 0; i < 4; i++)
				ClientReset.collisionMaps[i] = CacheSpriteLoader.createGridTable(true, SceneSize.size_x, WhirlpoolDigest.size_z);
		}
		if (LoadingState.currentStage == LoadingStage.OPEN_ARCHIVES) {
			// Opens every remaining archive from 0 to 31 except 13, which was opened together with
			// 32 and 33.
			GeneralUtils.images_js5 = RenderCommandTranslate.createJs5(true, 8, 1, false, (byte) 121);
			QuickChatPhrases.archive0 = RenderCommandTranslate.createJs5(true, 0, 1, false, (byte) 121);
			Archive1Holder.archive1 = RenderCommandTranslate.createJs5(true, 1, 1, false, (byte) 121);
			ConfigArchive.archive2 = RenderCommandTranslate.createJs5(true, 2, 1, false, (byte) 121);
			InterfaceLoader.archive3 = RenderCommandTranslate.createJs5(true, 3, 1, false, (byte) 121);
			Archive4Holder.archive4 = RenderCommandTranslate.createJs5(true, 4, 1, false, (byte) 121);
			Archive5Holder.archive5 = RenderCommandTranslate.createJs5(true, 5, 1, true, (byte) 121);
			Archive6Holder.archive6 = RenderCommandTranslate.createJs5(false, 6, 1, true, (byte) 121);
			ModelArchive.archive7 = RenderCommandTranslate.createJs5(true, 7, 1, false, (byte) 121);
			Archive9Holder.archive9 = RenderCommandTranslate.createJs5(true, 9, 1, false, (byte) 121);
			HuffmanArchive.archive10 = RenderCommandTranslate.createJs5(true, 10, 1, false, (byte) 121);
			ExtraArchives.archive11 = RenderCommandTranslate.createJs5(true, 11, 1, false, (byte) 121);
			ExtraArchives.archive12 = RenderCommandTranslate.createJs5(true, 12, 1, false, (byte) 121);
			Archive14Holder.archive14 = RenderCommandTranslate.createJs5(false, 14, 1, false, (byte) 121);
			RtInterfaceRenderer.archive15 = RenderCommandTranslate.createJs5(true, 15, 1, false, (byte) 121);
			Archive16Holder.archive16 = RenderCommandTranslate.createJs5(true, 16, 1, false, (byte) 121);
			Js5Keys.archive17 = RenderCommandTranslate.createJs5(true, 17, 1, false, (byte) 121);
			VisibilityFlags.archive18 = RenderCommandTranslate.createJs5(true, 18, 1, false, (byte) 121);
			Archive19Holder.archive19 = RenderCommandTranslate.createJs5(true, 19, 1, false, (byte) 121);
			Archive20Holder.archive20 = RenderCommandTranslate.createJs5(true, 20, 1, false, (byte) 121);
			Archive21Holder.archive21 = RenderCommandTranslate.createJs5(true, 21, 1, false, (byte) 121);
			Archive22Holder.archive22 = RenderCommandTranslate.createJs5(true, 22, 1, false, (byte) 121);
			WorldMapArchive.archive23 = RenderCommandTranslate.createJs5(true, 23, 1, true, (byte) 121);
			Archive24Holder.archive24 = RenderCommandTranslate.createJs5(true, 24, 1, false, (byte) 121);
			Archive25Holder.archive25 = RenderCommandTranslate.createJs5(true, 25, 1, false, (byte) 121);
			TextResources.archive26 = RenderCommandTranslate.createJs5(true, 26, 1, true, (byte) 121);
			Archive27Holder.archive27 = RenderCommandTranslate.createJs5(true, 27, 1, false, (byte) 121);
			Archive28Holder.archive28 = RenderCommandTranslate.createJs5(true, 28, 1, true, (byte) 121);
			Archive29Holder.archive29 = RenderCommandTranslate.createJs5(true, 29, 1, false, (byte) 121);
			Archive30Holder.archive30 = RenderCommandTranslate.createJs5(true, 30, 1, true, (byte) 121);
			Archive31Holder.archive31 = RenderCommandTranslate.createJs5(true, 31, 1, true, (byte) 121);
		}
		if (LoadingState.currentStage == LoadingStage.LOAD_ARCHIVE_INDEXES) {
			int progress = 0;
			// A weighted sum over all 34 indexes: each progress value is multiplied by its weight
			// and divided by 100. Each term floors separately, so a partly loaded index can add
			// less than its share. The stage continues only on an exact 100.
			for (int archiveIndex = 0; archiveIndex < 34; archiveIndex++)
				progress += Js5Indexes.indexes[archiveIndex].getProgress(-123) * LoadWeights.archiveWeights[archiveIndex] / 100;
			if (progress != 100)
				return progress;
			// Once the indexes are ready, sprite indices are loaded and fonts are requested again,
			// this time using the main images archive instead of archive 32.
			HorizontalGradientTextureOp.loadSpriteIndices(GeneralUtils.images_js5, -1);
			FontLoader.loadFonts(ResizeHelper.fonts_js5, (byte) 114, GameSettings.getSettings(false), GeneralUtils.images_js5);
		}
		if (LoadingState.currentStage == LoadingStage.ENTER_LOADING_STATE) {
			// The toolkit is prepared before client state 2 is entered.
			ToolkitSetup.prepare(9);
			ThresholdOperation.set_client_state(2, (byte) 125);
		}
		if (LoadingState.currentStage == LoadingStage.INIT_PLATFORM_PATHS)
			SoftwareRaster.initPlatformPaths((byte) 102, Archive30Holder.archive30, SignalEffectNode.signlink);
		if (LoadingStage.LOAD_STARTUP_DEFAULTS == LoadingState.currentStage) {
			// Returns archive 28's index progress until it is ready, then loads its files 1 and 3.
			if (!Archive28Holder.archive28.isIndexReady(-60))
				return Archive28Holder.archive28.getIndexProgress(true);
			StartupDefaults.load(false, Archive28Holder.archive28.getFile(1, (byte) -53));
			LobbyScreen.load(Archive28Holder.archive28.getFile(3, (byte) -53), (byte) 41);
			// If a required model id is set, the stage reports 99 until that model is ready in
			// archive 7.
			if (ModelRequirement.requiredModelId != -1 && !ModelArchive.archive7.isFileReady((byte) 96, 0, ModelRequirement.requiredModelId))
				return 99;
		}
		if (LoadingState.currentStage == LoadingStage.LOAD_JAGGL) {
			// Native library stages return progress only while it is in the range 0 to 99. A
			// negative value or 100 lets the stage continue.
			int progress = NativeLibraries.getLoadProgress("jaggl", 0);
			if (0 <= progress && progress < 100)
				return progress;
		}
		if (LoadingState.currentStage == LoadingStage.LOAD_ELLEVIO) {
			int progress = NativeLibraries.getLoadProgress("ellevio", 0);
			if (0 <= progress && progress < 100)
				return progress;
		}
		if (LoadingStage.LOAD_JAGMISC == LoadingState.currentStage) {
			int progress = NativeLibraries.getLoadProgress("jagmisc", 0);
			if (0 <= progress && progress < 100)
				return progress;
			// The misc hook runs only on an exact 100, not on a negative result.
			if (progress == 100)
				ScriptNode.client.initMisc((byte) 68);
		}
		if (LoadingState.currentStage == LoadingStage.LOAD_SW3D) {
			int progress = NativeLibraries.getLoadProgress("sw3d", 0);
			if (0 <= progress && progress < 100)
				return progress;
		}
		if (LoadingStage.LOAD_JACLIB  == LoadingState.currentStage) {
			int progress = NativeLibraries.getLoadProgress("jaclib", 0);
			if (0 <= progress && progress < 100)
				return progress;
			// As with jagmisc, the jaclib hook runs only when loading reports exactly 100.
			if (progress == 100)
				ScriptNode.client.initJaclib(10);
		}
		if (LoadingState.currentStage == LoadingStage.LOAD_HW3D) {
			int progress = NativeLibraries.getLoadProgress("hw3d", 0);
			if (0 <= progress && progress < 100)
				return progress;
		}
		// Unlike the other index waits, this one reports 0 rather than a progress value.
		if (LoadingState.currentStage == LoadingStage.WAIT_FOR_ARCHIVE_31 && !Archive31Holder.archive31.isIndexReady(-120))
			return 0;
		if (LoadingStage.LOAD_TEXTURES == LoadingState.currentStage) {
			if (!TextResources.archive26.isIndexReady(96))
				return TextResources.archive26.getIndexProgress(true);
			// The texture provider built here is later passed to HeapManager in the configs stage,
			// so this stage must run first.
			ErrorUtilities.textureProvider = new TextureLoader(TextResources.archive26, Archive9Holder.archive9, GeneralUtils.images_js5);
		}
		if (LoadingStage.LOAD_CONFIGS == LoadingState.currentStage) {
			// Each of the twelve archives is polled for readiness before its progress is read.
			// Only 1200 counts as done; otherwise the average is returned, for example 900 gives
			// 75.
			ConfigArchive.archive2.isIndexReady(67);
			int progress = 0;
			progress += ConfigArchive.archive2.getIndexProgress(true);
			Archive16Holder.archive16.isIndexReady(-73);
			progress += Archive16Holder.archive16.getIndexProgress(true);
			Js5Keys.archive17.isIndexReady(-85);
			progress += Js5Keys.archive17.getIndexProgress(true);
			VisibilityFlags.archive18.isIndexReady(75);
			progress += VisibilityFlags.archive18.getIndexProgress(true);
			Archive19Holder.archive19.isIndexReady(-56);
			progress += Archive19Holder.archive19.getIndexProgress(true);
			Archive20Holder.archive20.isIndexReady(-107);
			progress += Archive20Holder.archive20.getIndexProgress(true);
			Archive21Holder.archive21.isIndexReady(117);
			progress += Archive21Holder.archive21.getIndexProgress(true);
			Archive22Holder.archive22.isIndexReady(-87);
			progress += Archive22Holder.archive22.getIndexProgress(true);
			Archive24Holder.archive24.isIndexReady(-102);
			progress += Archive24Holder.archive24.getIndexProgress(true);
			Archive25Holder.archive25.isIndexReady(113);
			progress += Archive25Holder.archive25.getIndexProgress(true);
			Archive27Holder.archive27.isIndexReady(103);
			progress += Archive27Holder.archive27.getIndexProgress(true);
			Archive29Holder.archive29.isIndexReady(-76);
			progress += Archive29Holder.archive29.getIndexProgress(true);
			if (progress < 1200)
				return progress / 12;
			// The param type list is built first because the item definition loader below takes it
			// as an argument.
			ParamTypes.param_type_list = new ParamTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			RenderAnimTypes.renderAnimTypeList = new RenderAnimTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			HitmarkTypeList.cursorTypeList = new CursorTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2, GeneralUtils.images_js5);
			RtTerrain.script_const_list = new ScriptConstList(GameInfo.game, StreamCodec.language, Js5Keys.archive17);
			UnderlayTypes.underlayTypeList = new UnderlayTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			ArchiveFactory.overlayTypeList = new OverlayTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			SceneModelHelper.spotAnimationLoader = new SpotAnimationLoader(GameInfo.game, StreamCodec.language, ConfigArchive.archive2, ModelArchive.archive7);
			InventoryTypes.invtype_list = new InvTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			LightData.lightTypeList = new LightTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			WindowState.npc_type_list = new NpcTypeList(GameInfo.game, StreamCodec.language, true, Archive16Holder.archive16, ModelArchive.archive7);
			MapElementTypes.mapElementTypeList = new ArchiveCache(GameInfo.game, StreamCodec.language, ConfigArchive.archive2, GeneralUtils.images_js5);
			MapSceneTypes.mapSceneTypeList = new MapSceneTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2, GeneralUtils.images_js5);
			LocData.locTypeList = new DefinitionCache(GameInfo.game, StreamCodec.language, true, VisibilityFlags.archive18, ModelArchive.archive7);
			ByteSource.obj_type_list = new ItemDefinitionLoader(GameInfo.game, StreamCodec.language, true, ParamTypes.param_type_list, Archive19Holder.archive19, ModelArchive.archive7);
			StructData.structTypeList = new StructTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			DefinitionHolder.locationDefinitions = new ResourceCache(GameInfo.game, StreamCodec.language, Archive20Holder.archive20, QuickChatPhrases.archive0, Archive1Holder.archive1);
			OverlayTypeList.skyboxTypeList = new SkyboxTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			SunTypes.sunTypeList = new SunTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			SpotTypes.spotTypeList = new SpotTypeList(GameInfo.game, StreamCodec.language, Archive21Holder.archive21, ModelArchive.archive7);
			VarClientTypes.varClientTypeList = new VarClientTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			VarClientStrings.varClientStringTypeList = new VarClientStringTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			VarTypes.varTypeList = new VarTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			VarBitTypes.varBitTypeList = new VarBitTypeList(GameInfo.game, StreamCodec.language, Archive22Holder.archive22);
			HitmarkTypes.hitmarkTypeList = new HitmarkTypeList(GameInfo.game, StreamCodec.language, ConfigArchive.archive2);
			SocketStreamCodec.initCaches(GeneralUtils.images_js5, ResizeHelper.fonts_js5, ModelArchive.archive7, InterfaceLoader.archive3, (byte) -128);
			ParticleSystem.init((byte) 125, Archive29Holder.archive29);
			QuickChatMenus.menuList = new QuickChatMenuList(StreamCodec.language, Archive24Holder.archive24, Archive25Holder.archive25);
			QuickChatPhrases.phraseList = new QuickChatPhraseList(StreamCodec.language, Archive24Holder.archive24, Archive25Holder.archive25, new QuickChatPhraseHandler());
			TypeListSetup.finish((byte) 112);
			// The NPC filter is the inverse of option 0 for the current slot. It can only be set
			// after npc_type_list exists, a few lines up.
			WindowState.npc_type_list.setFilter((byte) -96, !GameSettings.preferences.isOptionSet(0, ActiveToolkit.currentSlot));
			WorldMapData.cache = new WorldMapCache();
			FlagDefaults.apply((byte) 96);
			BillboardLoader.load(28817, Archive27Holder.archive27);
			HeapManager.setLoaders(ModelArchive.archive7, (byte) 127, ErrorUtilities.textureProvider);
		}
		if (LoadingStage.LOAD_SPRITES == LoadingState.currentStage) {
			// Progress counts loaded sprites plus cached files against both totals; when loaded
			// reaches total the stage falls through.
			int loaded = LoadWeights.countLoadedSprites(GeneralUtils.images_js5, 2) + MapFocus.countCachedFiles(0, true);
			int total = InterfaceLoader.getTotalCount((byte) -117) + OverlayRegistry.getLength((byte) 113);
			if (total > loaded)
				return loaded * 100 / total;
		}
		if (LoadingState.currentStage == LoadingStage.LOAD_HUFFMAN) {
			// Returns 0 until the "huffman" file in archive 10 is ready, then installs the decoded
			// table into TextCodec.
			if (!HuffmanArchive.archive10.isNamedFileReady(-99, "huffman", ""))
				return 0;
			Huffman huffman = new Huffman(HuffmanArchive.archive10.getNamedFile("", "huffman", 0));
			TextCodec.setHuffman(huffman, 90);
		}
		
		// Three wait-only stages, each returning its archive's index progress until that index is
		// ready.
		if (LoadingStage.WAIT_FOR_INTERFACES == LoadingState.currentStage
				&& !InterfaceLoader.archive3.isIndexReady(-120))
			return InterfaceLoader.archive3.getIndexProgress(true);
		if (LoadingStage.WAIT_FOR_ARCHIVE_12 == LoadingState.currentStage
				&& !ExtraArchives.archive12.isIndexReady(113))
			return ExtraArchives.archive12.getIndexProgress(true);
		if (LoadingState.currentStage
				== LoadingStage.WAIT_FOR_FONTS
				&& !ResizeHelper.fonts_js5.isIndexReady(-52))
			return ResizeHelper.fonts_js5.getIndexProgress(true);
		if (LoadingState.currentStage == LoadingStage.LOAD_WORLD_MAP) {
			// Returns the progress of the "details" group until it is ready, then loads the world
			// map data using the type lists built in the configs stage.
			if (!WorldMapArchive.archive23.isNamedGroupReady("details", (byte) 3))
				return WorldMapArchive.archive23.getNamedGroupProgress("details", (byte) 68);
			WorldMap.loadDetails(WorldMapArchive.archive23, UnderlayTypes.underlayTypeList, ArchiveFactory.overlayTypeList, WindowState.npc_type_list, MapElementTypes.mapElementTypeList, MapSceneTypes.mapSceneTypeList, WorldMapData.cache);
		}
		if (LoadingStage.INIT_VARIABLES == LoadingState.currentStage) {
			// The arrays are sized from the type lists, so this stage must follow the configs
			// stage.
			SessionState.varClientStrings = new String[VarClientStrings.varClientStringTypeList.count];
			VarState.varValues = new int[VarTypes.varTypeList.count];
			VarFlags.pendingFlags = new boolean[VarTypes.varTypeList.count];
			// Every var starts at -1, and each var whose type mode is 0 is flagged as pending and
			// counted. Example: three vars with only the first in mode 0 give flags [true, false,
			// false] and raise flushCounter by 1.
			for (int i = 0; i < VarTypes.varTypeList.count; i++) {
				if (VarTypes.varTypeList.getType(28059, i).mode == 0) {
					VarFlags.pendingFlags[i] = true;
					IndexBuffer.flushCounter++;
				}
				VarState.varValues[i] = -1;
			}
			VarBitTypeList.resetCache(-1);
			// Interface group ids for "loginscreen" and "lobbyscreen" are looked up by name in
			// archive 3.
			LoginScreen.groupId = InterfaceLoader.archive3.getGroupId(2, "loginscreen");
			LobbyScreen.pendingResetValue = InterfaceLoader.archive3.getGroupId(2, "lobbyscreen");
			// Discard policies and modes are changed only after the type lists and world map have
			// read their data from these archives.
			Archive5Holder.archive5.setDiscardPolicy((byte) -100, false, true);
			Archive6Holder.archive6.setDiscardPolicy((byte) -103, true, true);
			GeneralUtils.images_js5.setDiscardPolicy((byte) -128, true, true);
			ResizeHelper.fonts_js5.setDiscardPolicy((byte) -99, true, true);
			HuffmanArchive.archive10.setDiscardPolicy((byte) -114, true, true);
			InterfaceLoader.archive3.setDiscardPolicy((byte) -103, true, true);
			SessionState.configsLoaded = true;
			ConfigArchive.archive2.discardMode = 2;
			Js5Keys.archive17.discardMode = 2;
			Archive16Holder.archive16.discardMode = 2;
			VisibilityFlags.archive18.discardMode = 2;
			Archive19Holder.archive19.discardMode = 2;
			Archive20Holder.archive20.discardMode = 2;
			Archive21Holder.archive21.discardMode = 2;
		}
		if (LoadingStage.FINISH == LoadingState.currentStage) {
			// The earlier safe-mode setting is kept in wasSafeMode, then safe mode is forced on,
			// so the preferences stored next carry safeMode = true.
			SafeModeState.wasSafeMode = GameSettings.preferences.safeMode;
			GameSettings.preferences.safeMode = true;
			GameSettings.preferences.store_preferences(-2, SignalEffectNode.signlink);
			// The stored toolkit preference is used only if safe mode was off before this stage;
			// otherwise toolkit 0 is used.
			if (!SafeModeState.wasSafeMode)
				MidiVoiceMixer.reloadAssets(GameSettings.preferences.toolkitPreference, -28863);
			else
				MidiVoiceMixer.reloadAssets(0, -28863);
			DisplayModes.setDisplayMode(GameSettings.preferences.displayMode, false, -1, (byte) -114, -1);
			// After the display mode is set, the measurers and toolkit binding are rebuilt in the
			// same order as in the SHOW_LOADING_SCREEN stage.
			ClickHandler.buildTextMeasurers((byte) 24, GraphicsToolkit.graphics_toolkit);
			OutgoingPacket.bindToolkit((byte) -123, GraphicsToolkit.graphics_toolkit);
			SpriteCache.load(GraphicsToolkit.graphics_toolkit, GeneralUtils.images_js5, 10886);
			LightTypes.loadNameIcons(-10, IconArchives.name_icons);
			ImageCache.setListener(true, null);
			// The loading-screen resources are cleared here; nothing later in this method reads
			// them.
			LoadingScreens.screens = null;
			LoadingScreenArchive.archive33 = null;
			PlayerEntity.loadingScreenList = null;
			LoadingArchives.archive32 = null;
		}
		// Every stage that does not return early ends here.
		return StartupFinisher.getResult((byte) -89);
	}
	
	/**
	 * Stores the flags given by the caller; nothing else is set up.
	 */
	StartupLoader(VisibilityFlags flags) {
		visibilityFlags = flags;
	}
}
