/*
 * Generates a tileable texture of staggered, randomly sized bricks with bevelled edges, and also
 * holds several static client helpers: a menu tooltip drawer, a rotation lookup, a pending-request
 * fetch, a reconnect step and a grid path search. decodeParam fills the brick fields from a
 * packet. getMonochromePixels then uses them to rebuild the whole image when the cache reports a
 * change, calling renderRipple once per brick or gap. All sizes are 12-bit fixed-point fractions
 * (4096 = 1.0) of TextureSizeOperation.pixelCount, used as the row length, and
 * TextureSizeOperation.height. Each static counter records how often one method ran; none is read
 * here.
 */
import java.util.Random;

final class RandomBrickOperation extends PixelOperation {
	static int acquireCalls = 0;
	static int floodFillCalls = 0;
	/**
	 * Bound for the random darkening of a brick: renderRipple starts from 4096 minus a random
	 * amount drawn with this bound, and skips the draw when it is 0 or less.
	 */
	private int spreadLimit;
	static int resumeCalls = 0;
	/**
	 * When non-zero, bevel corners take the smaller of the row and column ramps; when zero, they
	 * take their product shifted right by 12.
	 */
	private int smooth;
	/**
	 * Bevel size in pixels, recomputed on every regeneration from speedX, so it is only meaningful
	 * after getMonochromePixels has run.
	 */
	private int amplitude;
	static int tickCalls = 0;
	/**
	 * Fraction of amplitude that may be randomly removed from each brick's bevel; 1024 removes up
	 * to a quarter.
	 */
	private int damping = 1024;
	static int renderCalls = 0;
	static int readCalls = 0;
	static int generateCalls = 0;
	static int hoverCalls = 0;
	private int offsetY;
	static int lookupCalls = 0;
	private int offsetX;
	private int widthScale;
	private int speedX;
	private int heightScale;
	private int seed;

	/**
	 * Picks one of four rotation values, with rotation masked to 0..3: types 1 and 3 read
	 * OddTypeRotations, and every other type reads DefaultRotations, which first passes through
	 * the guard division.
	 */
	static final int lookupTable(int type, int guard, int rotation) {
		lookupCalls++;
		if (type != 1 && type != 3) {
			// throws ArithmeticException when guard is between -48 and 76
			int guardCheck = 38 / ((14 - guard) / 63);
			return DefaultRotations.values[rotation & 3];
		}
		return OddTypeRotations.values[3 & rotation];
	}

	/**
	 * Builds the hover text and draws it only when at least two menu entries exist or target mode
	 * is on, no component is active and guard is at most -50.
	 */
	static final void drawHoverTooltip(int guard, Canvas2D canvas) {
		hoverCalls++;
		if ((MenuCounter.menuEntryCount >= 2 || Mob.targetModeActive) && OverlayTextureOperation.activeComponent == null && guard <= -50) {
			String string;
			// Target mode with fewer than two entries shows the verb, a spacer, the target prefix
			// and an arrow instead of any entry name.
			if (Mob.targetModeActive && MenuCounter.menuEntryCount < 2) {
				string = (TargetVerb.verb
					+ LocalizedString.spacer.forLanguage(StreamCodec.language, 19572)
					+ TargetText.prefix + " ->");
			} else if (MenuOptions.showNestedTarget && ClientRuntimeException.keyboard.isKeyPressed(50, 81) && MenuCounter.menuEntryCount > 2)
				string = SceneMapLoader.getDisplayName(((MenuEntry) (MenuHolder.menuEntries.head.next.next)), 0);
			else {
				// The first entry after the list head is the one the tooltip describes; its extra
				// parameters come from an item definition, a widget's item, an NPC or a loc, in
				// that order of checks.
				MenuEntry entry
					= (MenuEntry) MenuHolder.menuEntries.head.next;
				string = SceneMapLoader.getDisplayName(entry, 0);
				int[] params = null;
				if (MenuOpcodes.isObjectAction(entry.targetSlot, false))
					params = (ByteSource.obj_type_list.getItemDefinition((int) entry.time, -41).tooltipParams);
				else if (entry.targetWidgetId != -1)
					params = (ByteSource.obj_type_list.getItemDefinition(entry.targetWidgetId, -55).tooltipParams);
				else {
					if (VisibilityHolder.isVisible(entry.targetSlot, (byte) 17)) {
						NpcNode node
							= ((NpcNode) NpcTable.npcs.get(-17305, (int) entry.time));
						if (node != null) {
							NPC npc
								= node.npc;
							NpcDefinition definition
								= npc.definition;
							// Transformed definitions can come back null, which is why the next
							// check guards the read of tooltipParams.
							if (definition.transforms != null)
								definition
									= definition.getTransformed(Vars.varProvider, 0);
							if (definition != null)
								params = definition.tooltipParams;
						}
					} else if (RegionLoader.isCodeAllowed(entry.targetSlot, -14)) {
						LocType locType;
						// For slot 1007 the id is the low part of time; otherwise it is the upper
						// 32 bits, masked to a non-negative int.
						if (entry.targetSlot == 1007)
							locType = WindowState.npc_type_list.list((int) entry.time, false);
						else
							locType = WindowState.npc_type_list.list
									((int) (entry.time >>> 32 & 2147483647L), false);
						if (locType.transformIds != null)
							locType = locType.transform(-125, Vars.varProvider);
						if (locType != null)
							params = locType.tooltipParams;
					}
				}
				if (params != null)
					string = string + ComponentIndexHolder.formatParams(4, params);
			}
			// With more than two entries the count of the others is appended, so five entries add
			// " / 3" and the more-options text.
			if (MenuCounter.menuEntryCount > 2)
				string = (string + "<col=ffffff> / " + ((MenuCounter.menuEntryCount - 2))
					+ InputPoller.moreOptionsText.forLanguage(StreamCodec.language, 19572));
			// Without a custom component, text is drawn at a fixed spot only when an overlay
			// component exists and the game is RUNESCAPE; the area covered, measured text width
			// plus the returned offset, is then invalidated.
			if (TooltipState.customComponent == null) {
				if (MenuOpcodes.overlayComponent != null && GameInfo.game == GameConstants.RUNESCAPE) {
					int textOffset = (RowFiller.statusFont.drawWrapped
								(IconSprites.nameIcons, (AnimatedModelBuilder.noFrameId + 4),
								 (byte) -54, (GlTexture1D.unusedTarget + 16), 0,
								 SharedRandom.random, FileOnDisk.textEffects, 16777215, string,
								 TextSettings.textFlags));
					ZoneProt.invalidateArea(16, 21,
													 (AnimatedModelBuilder.noFrameId + 4),
													 ((FontHolder.font.measureText
															   (string, -116))) + textOffset,
													 GlTexture1D.unusedTarget);
				}
			} else {
				// A component without its own font falls back to the status font; the area drawn
				// is read back from drawnBounds for invalidation.
				ToolkitFont font = TooltipState.customComponent.getFontSet(canvas, 125);
				if (font == null)
					font = RowFiller.statusFont;
				font.drawInComponent
					(TooltipState.customComponent.text_x, (byte) -91,
					 TooltipState.customComponent.text_y, TextSettings.textFlags,
					 TooltipStyle.shadowColour, SharedRandom.random,
					 FileOnDisk.textEffects,
					 TooltipState.customComponent.default_colour, TooltipState.customComponent.width, string,
					 TooltipState.customComponent.height, TooltipMetrics.lineSpacing,
					 TooltipState.customComponent.line_height,
					 IconSprites.nameIcons, BoundsTextureOperation.drawnBounds);
				int[] bounds = BoundsTextureOperation.drawnBounds;
				ZoneProt.invalidateArea(bounds[3], 85, bounds[0], bounds[2], bounds[1]);
			}
		}
	}

	public RandomBrickOperation() {
		// Defaults give bricks a width of 1/4 to 1/2 of the row and a height of about 0.10 to 0.20
		// of the image, with a bevel scale of 1/4 of amplitude's range.
		super(0, true);
		smooth = 0;
		offsetX = 2048;
		this.offsetY = 409;
		spreadLimit = 1024;
		heightScale = 819;
		this.widthScale = 1024;
		this.speedX = 1024;
		seed = 0;
	}

	@Override
	final void releaseBuffer(int guard) {
		// A guard of 5 or less regenerates, if needed, and discards row 32; larger values only
		// count the call.
		if (guard <= 5)
			getMonochromePixels(125, 32);
		tickCalls++;
	}

	/**
	 * Handles a lost game connection: the connection is put aside, to be closed once the client
	 * has logged in again, and the client goes to state 13, which logs in again.
	 */
	static final void resumeLogin(boolean keepState) {
		resumeCalls++;
		// In client state 7 the logout handler runs instead of the reconnect steps below.
		if (((client.client_state) == 7))
			LogoutHandler.sendLogout(false, 2);
		else {
			if (!keepState)
				lookupTable(-40, -106, 79);
			// The connection is handed over exactly once, then cleared.
			LineRenderer.activeConnection = CanvasSlot.connection;
			CanvasSlot.connection = null;
			ThresholdOperation.set_client_state(13, (byte) 125);
		}
	}

	/**
	 * Returns a due request or null: a guard other than 39 always gives null, and a ready request
	 * takes priority over delayed ones.
	 */
	static final PooledRequest acquirePooledNode(byte guard) {
		acquireCalls++;
		if (guard != 39)
			return null;
		PooledRequest request
			= ((PooledRequest) RequestQueues.readyQueue.peek((byte) 0));
		if (null != request) {
			// The request is removed from both of its lists before it is handed out, so it cannot
			// be returned twice.
			request.unlink(1);
			request.unlinkSecondary((byte) -119);
			return request;
		}
		// Delayed requests are consumed in queue order while their due time has passed; the first
		// with the top bit of flags set is returned, and those without it are removed and dropped.
		do {
			request
				= ((PooledRequest) LocFlagMaskB.delayedQueue.peek((byte) 0));
			if (null == request)
				return null;
			// Stops at the first request not yet due, leaving it and everything behind it queued.
			if ((request.getDueTime(((byte) -120))
				 > (TileChecker.getTime(guard ^ 0xffffffcb))))
				return null;
			request.unlink((guard - 38));
			request.unlinkSecondary((byte) -119);
		}
		while ((request.flags & 0x8000000000000000L) == 0L);
		return request;
	}

	/**
	 * Draws one brick of width by height at column x and row top into rows, wrapping across the
	 * row end; the inside gets colour, and the edges ramp from 0 up to it over the bevel.
	 */
	private final void renderRipple
		(int width, int x, int height, int top, int[][] rows, int guard, Random random) {
		if (guard != 4096)
			seed = 73;
		renderCalls++;
		// With spreadLimit 0 every brick gets the full 4096.
		int colour = (spreadLimit > 0 ? 4096 + (-RandomUtil.nextInt((byte) 0, random, spreadLimit)) : 4096);
		// Example: amplitude 8 and damping 1024 give variation 2, so bevel is 8 minus a random
		// amount bounded by 2.
		int variation = amplitude * damping >> 12;
		int bevel = (amplitude
					 - (variation > 0 ? RandomUtil.nextInt((byte) 0, random, variation) : 0));
		// x may arrive up to one row length too far, since callers add a row offset; one
		// subtraction brings it back into range.
		if (TextureSizeOperation.pixelCount <= x)
			x -= TextureSizeOperation.pixelCount;
		if (bevel <= 0)
			if (TextureSizeOperation.pixelCount >= x + width) {
				for (int line = 0; line < height; line++)
					ArrayCopier.fill
						(rows[top + line], x, width, colour);
			} else {
				// The span crosses the row end and is filled in two parts: with pixelCount 256, x
				// 240 and width 32, 16 pixels from 240 and 16 from 0.
				int firstPart = TextureSizeOperation.pixelCount - x;
				for (int line = 0; height > line; line++) {
					int[] pixels = rows[line + top];
					ArrayCopier.fill(pixels, x, firstPart, colour);
					ArrayCopier.fill(pixels, 0, -firstPart + width, colour);
				}
			}
		else if (height > 0 && width > 0) {
			int halfWidth = width / 2;
			int halfHeight = height / 2;
			// The bevel is capped at half of each side so the left and right, and top and bottom,
			// ramps never overlap.
			int bevelX = halfWidth >= bevel ? bevel : halfWidth;
			int bevelY = bevel <= halfHeight ? bevel : halfHeight;
			int innerStart = bevelX + x;
			int innerWidth = width - 2 * bevelX;
			for (int line = 0; line < height; line++) {
				int[] pixels = rows[line + top];
				// Rows inside the top bevel scale everything by line / bevelY, so the first row is
				// 0 and the ramp rises downward.
				if (bevelY > line) {
					int lineValue = line * colour / bevelY;
					if (smooth != 0) {
						for (int column = 0; column < bevelX; column++) {
							int columnValue = column * colour / bevelX;
							// Each column value is written to a mirrored pair, x + column and x +
							// width - 1 - column, so both side bevels are set in one pass.
							pixels[(BitMath.bitAnd
									(x + column,
									 HeapPool.andMask))]
								= (pixels
								   [(BitMath.bitAnd
									 (width + x - (column + 1),
									  HeapPool.andMask))])
								= (lineValue <= columnValue ? lineValue : columnValue);
						}
					} else {
						for (int column = 0; bevelX > column; column++) {
							int columnValue = column * colour / bevelX;
							pixels[(BitMath.bitAnd
									(HeapPool.andMask,
									 x + column))]
								= (pixels
								   [(BitMath.bitAnd
									 (-1 + width + (x - column),
									  HeapPool.andMask))])
								= lineValue * columnValue >> 12;
						}
					}
					if (TextureSizeOperation.pixelCount >= innerStart + innerWidth)
						ArrayCopier.fill
							(pixels, innerStart, innerWidth, lineValue);
					else {
						int firstPart = (TextureSizeOperation.pixelCount - innerStart);
						ArrayCopier.fill
							(pixels, innerStart, firstPart, lineValue);
						ArrayCopier.fill
							(pixels, 0, innerWidth + -firstPart, lineValue);
					}
				} else {
					// Distance to the bottom edge: rows at least bevelY from it get full colour
					// inside, and only the side ramps apply.
					int distance = -1 + (height + (-line));
					if (bevelY <= distance) {
						for (int column = 0; column < bevelX; column++)
							pixels
								[(BitMath.bitAnd
								  (column + x, HeapPool.andMask))]
								= (pixels
								   [(BitMath.bitAnd
									 (-1 + width + (x + -column),
									  HeapPool.andMask))])
								= colour * column / bevelX;
						if (innerWidth + innerStart <= TextureSizeOperation.pixelCount)
							ArrayCopier.fill
								(pixels, innerStart, innerWidth, colour);
						else {
							int firstPart = (TextureSizeOperation.pixelCount
										 - innerStart);
							ArrayCopier.fill
								(pixels, innerStart, firstPart, colour);
							ArrayCopier.fill
								(pixels, 0, innerWidth + -firstPart, colour);
						}
					} else {
						// Bottom bevel rows mirror the top ones, fading to 0 on the last row.
						int lineValue = colour * distance / bevelY;
						if (smooth != 0) {
							for (int column = 0; bevelX > column; column++) {
								int columnValue = colour * column / bevelX;
								pixels[(BitMath.bitAnd
										(column + x,
										 HeapPool.andMask))]
									= (pixels
									   [(BitMath.bitAnd
										 (-1 + -column + (x + width),
										  HeapPool.andMask))])
									= (columnValue < lineValue ? columnValue : lineValue);
							}
						} else {
							for (int column = 0; column < bevelX; column++) {
								int columnValue = column * colour / bevelX;
								pixels[(BitMath.bitAnd
										(HeapPool.andMask,
										 column + x))]
									= (pixels
									   [(BitMath.bitAnd
										 (HeapPool.andMask,
										  -1 + x + (width - column)))])
									= columnValue * lineValue >> 12;
							}
						}
						if (innerStart + innerWidth > TextureSizeOperation.pixelCount) {
							int firstPart = (-innerStart
										 + TextureSizeOperation.pixelCount);
							ArrayCopier.fill
								(pixels, innerStart, firstPart, lineValue);
							ArrayCopier.fill
								(pixels, 0, innerWidth - firstPart, lineValue);
						} else
							ArrayCopier.fill
								(pixels, innerStart, innerWidth, lineValue);
					}
				}
			}
		}
	}

	@Override
	final void decodeParam(int opcode, Packet packet, byte guard) {
		readCalls++;
		switch (opcode) {
			case 0:
				seed = packet.readUByte(89);
				break;
			case 1:
				// Sets the minimum brick width; offsetX sets the maximum width, offsetY the
				// minimum height, heightScale the maximum height and speedX the bevel amplitude.
				this.widthScale = packet.readUShort((byte) -81);
				break;
			case 2:
				offsetX = packet.readUShort((byte) -11);
				break;
			case 3:
				this.offsetY = packet.readUShort((byte) -87);
				break;
			case 4:
				heightScale = packet.readUShort((byte) -28);
				break;
			case 5:
				this.speedX = packet.readUShort((byte) -110);
				break;
			case 6:
				smooth = packet.readUByte(-120);
				break;
			case 7:
				damping = packet.readUShort((byte) -43);
				break;
			case 8:
				spreadLimit = packet.readUShort((byte) -126);
				break;
		}
		// throws ArithmeticException when guard is between -4 and 120
		int guardCheck = -95 / ((guard - 58) / 63);
	}

	/**
	 * Breadth-first search from the start tile over a 128 by 128 window centred on it, ending true
	 * at the first tile that satisfies the reach test chosen by mode and storing that tile in
	 * RouteNode.lastX and RouteTracker.lastY.
	 */
	static final boolean floodFillPath
		(int startX, int guard, int mode, int destX, int sizeA, int sizeB, int sizeC,
		 int destY, int startY, CollisionMap collisionMap, int blockMask) {
		floodFillCalls++;
		int y = startY;
		int x = startX;
		// The window index of the start is 64 in both axes; ix is the y offset and iy the x
		// offset, so both grids are indexed [y][x].
		int ix = 64;
		if (guard != -16457)
			drawHoverTooltip(-66, null);
		int iy = 64;
		int baseY = startY - ix;
		int baseX = startX - iy;
		// The search marks no cell clear, so any cell it may visit must already hold 0 in
		// PathDirections; 99 marks the start so it is never queued again.
		PathDirections.directions[ix][iy] = 99;
		PathDistances.distances[ix][iy] = 0;
		int tail = 0;
		int head = 0;
		// The queues are rings of 4096 entries, with head and tail masked with 4095 after each
		// step.
		PathQueue.yQueue[tail] = y;
		PathQueueHolder.xQueue[tail++] = x;
		int[][] flags = collisionMap.flags;
		while (head != tail) {
			x = PathQueueHolder.xQueue[head];
			y = PathQueue.yQueue[head];
			head = ((1 + head) & 4095);
			iy = x - baseX;
			ix = -baseY + y;
			int flagY = y - collisionMap.offsetY;
			int flagX = x - collisionMap.offsetX;
			// The reach test depends on mode: -4 needs the exact destination, -3 an overlap of the
			// rectangles, -2 and -1 their own size checks, modes 0 to 3 and 9 canWalk, and any
			// other value canReachRectangle.
			int cost = mode;
			if (cost != -4) {
				if (cost != -3) {
					if (cost != -2) {
						if (cost != -1) {
							if (cost != 0 && cost != 1 && cost != 2 && cost != 3 && cost != 9) {
								if (collisionMap.canReachRectangle(destY, mode, x, 2, 85, destX, y, blockMask)) {
									RouteTracker.lastY = y;
									RouteNode.lastX = x;
									return true;
								}
							} else if (collisionMap.canWalk(-26725, blockMask, mode, x, y, destX, 2, destY)) {
								RouteNode.lastX = x;
								RouteTracker.lastY = y;
								return true;
							}
						} else if (collisionMap.isReachable(sizeB, x, sizeC, sizeA, destX, (byte) -125, y, destY, 2)) {
							RouteNode.lastX = x;
							RouteTracker.lastY = y;
							return true;
						}
					} else if (collisionMap.checkLargeReach(y, sizeC, destY, 2, 8, x, sizeB, 2, sizeA, destX)) {
						RouteNode.lastX = x;
						RouteTracker.lastY = y;
						return true;
					}
				} else if (GeneralUtils.rectanglesOverlap(sizeC, sizeB, destX, 2, 2, y, destY, 127, x)) {
					RouteNode.lastX = x;
					RouteTracker.lastY = y;
					return true;
				}
			} else if (destY == y && x == destX) {
				RouteTracker.lastY = y;
				RouteNode.lastX = x;
				return true;
			}
			// Every neighbour queued from this tile gets the same step count, one more than the
			// tile's own.
			cost = PathDistances.distances[ix][iy] + 1;
			// A neighbour is queued only if it is inside the window, unvisited, and the flag cells
			// it would touch have none of the fixed mask bits set; the flags span two tiles per
			// axis, matching the size 2 passed to the reach tests.
			if (ix > 0 && PathDirections.directions[-1 + ix][iy] == 0
				&& (flags[flagY - 1][flagX] & 0x43a40000) == 0
				&& (flags[-1 + flagY][1 + flagX] & 0x4e240000) == 0) {
				PathQueue.yQueue[tail] = y - 1;
				PathQueueHolder.xQueue[tail] = x;
				// The code stored records the step that reached the cell, for example 2 for a move
				// to y - 1 and 8 for y + 1.
				PathDirections.directions[ix - 1][iy] = 2;
				tail = (1 + tail) & 4095;
				PathDistances.distances[ix + -1][iy] = cost;
			}
			if (ix < 126 && PathDirections.directions[1 + ix][iy] == 0
				&& (flags[2 + flagY][flagX] & 0x60e40000) == 0
				&& (flags[2 + flagY][1 + flagX] & 0x78240000) == 0) {
				PathQueue.yQueue[tail] = 1 + y;
				PathQueueHolder.xQueue[tail] = x;
				tail = (tail + 1) & 4095;
				PathDirections.directions[1 + ix][iy] = 8;
				PathDistances.distances[1 + ix][iy] = cost;
			}
			if (iy > 0 && PathDirections.directions[ix][iy - 1] == 0
				&& (flags[flagY][-1 + flagX] & 0x43a40000) == 0
				&& ((flags[flagY + 1][flagX - 1] & 0x60e40000) == 0)) {
				PathQueue.yQueue[tail] = y;
				PathQueueHolder.xQueue[tail] = -1 + x;
				tail = 4095 & (1 + tail);
				PathDirections.directions[ix][iy + -1] = 1;
				PathDistances.distances[ix][-1 + iy] = cost;
			}
			if (iy < 126 && PathDirections.directions[ix][1 + iy] == 0
				&& ((flags[flagY][2 + flagX] & 0x4e240000) == 0)
				&& ((flags[flagY + 1][2 + flagX] & 0x78240000) == 0)) {
				PathQueue.yQueue[tail] = y;
				PathQueueHolder.xQueue[tail] = 1 + x;
				tail = 4095 & tail + 1;
				PathDirections.directions[ix][1 + iy] = 4;
				PathDistances.distances[ix][1 + iy] = cost;
			}
			// Diagonal moves also need the two side cells clear, so a path never cuts a corner
			// between blocked tiles.
			if (ix > 0 && iy > 0 && (PathDirections.directions[ix - 1][iy - 1] == 0)
				&& (((flags[-1 + flagY][flagX] & 0x4fa40000) == 0))
				&& (flags[-1 + flagY][flagX - 1] & 0x43a40000) == 0
				&& (flags[flagY][-1 + flagX] & 0x63e40000) == 0) {
				PathQueue.yQueue[tail] = y + -1;
				PathQueueHolder.xQueue[tail] = x + -1;
				PathDirections.directions[ix - 1][-1 + iy] = 3;
				tail = 4095 & tail + 1;
				PathDistances.distances[ix - 1][iy + -1] = cost;
			}
			if (ix < 126 && iy > 0 && (PathDirections.directions[1 + ix][-1 + iy] == 0)
				&& (flags[1 + flagY][-1 + flagX] & 0x63e40000) == 0
				&& (flags[2 + flagY][flagX - 1] & 0x60e40000) == 0
				&& (flags[2 + flagY][flagX] & 0x78e40000) == 0) {
				PathQueue.yQueue[tail] = 1 + y;
				PathQueueHolder.xQueue[tail] = x - 1;
				PathDirections.directions[1 + ix][iy - 1] = 9;
				tail = tail + 1 & 4095;
				PathDistances.distances[1 + ix][-1 + iy] = cost;
			}
			if (ix > 0 && iy < 126 && (PathDirections.directions[-1 + ix][iy + 1] == 0)
				&& ((flags[-1 + flagY][1 + flagX] & 0x4fa40000) == 0)
				&& (((flags[flagY - 1][2 + flagX] & 0x4e240000) == 0))
				&& ((flags[flagY][2 + flagX] & 0x7e240000) == 0)) {
				PathQueue.yQueue[tail] = -1 + y;
				PathQueueHolder.xQueue[tail] = 1 + x;
				tail = ((1 + tail) & 4095);
				PathDirections.directions[-1 + ix][1 + iy] = 6;
				PathDistances.distances[ix - 1][1 + iy] = cost;
			}
			if (ix < 126 && iy < 126 && PathDirections.directions[ix + 1][iy + 1] == 0
				&& ((flags[1 + flagY][2 + flagX] & 0x7e240000) == 0)
				&& (flags[2 + flagY][2 + flagX] & 0x78240000) == 0
				&& (flags[2 + flagY][1 + flagX] & 0x78e40000) == 0) {
				PathQueue.yQueue[tail] = y + 1;
				PathQueueHolder.xQueue[tail] = x + 1;
				tail = (tail + 1) & 4095;
				PathDirections.directions[1 + ix][iy + 1] = 12;
				PathDistances.distances[ix + 1][1 + iy] = cost;
			}
		}
		// When the queue runs dry the last tile examined is stored and false is returned.
		RouteNode.lastX = x;
		RouteTracker.lastY = y;
		return false;
	}

	@Override
	final int[] getMonochromePixels(int guard, int row) {
		generateCalls++;
		int[] pixels = imageCache.getImage(row, (byte) 118);
		if (guard <= 112)
			drawHoverTooltip(-33, null);
		if (imageCache.changed) {
			int[][] rows = imageCache.getFullImages(0);
			int rowShift = 0;
			int rowOffset = 0;
			int previousRowOffset = 0;
			int x = 0;
			int spanIndex = 0;
			boolean allClipped = true;
			boolean firstRow = true;
			int previousSpanCount = 0;
			int spanCount = 0;
			// With pixelCount 256 and height 256 the defaults give widths 64 to 128 and heights 25
			// to 51.
			int minWidth
				= widthScale * TextureSizeOperation.pixelCount >> 12;
			int maxWidth = TextureSizeOperation.pixelCount * offsetX >> 12;
			int minHeight
				= offsetY * TextureSizeOperation.height >> 12;
			int maxHeight = TextureSizeOperation.height * heightScale >> 12;
			if (maxHeight <= 1)
				return rows[row];
			amplitude
				= (TextureSizeOperation.pixelCount / 8 * this.speedX >> 12);
			// Every brick but the last in a row is at least minWidth wide, so this bounds the
			// spans per row (5 for width 64 of 256); if minWidth rounds to 0, the division throws
			// ArithmeticException.
			int maxSpans = TextureSizeOperation.pixelCount / minWidth + 1;
			int[][] currentSpans = new int[maxSpans][3];
			int[][] previousSpans = new int[maxSpans][3];
			// Seeding from the seed parameter makes a rebuild with the same parameters repeat the
			// same layout.
			Random random = new Random(seed);
			for (;;) {
				int width = (RandomUtil.nextInt((byte) 0, random, maxWidth - minWidth) + minWidth);
				int height = (RandomUtil.nextInt
								  ((byte) 0, random,
								   -minHeight + maxHeight) + minHeight);
				// The last brick in a row is cut so it ends exactly at the row length.
				int end = width + x;
				if (TextureSizeOperation.pixelCount < end) {
					width = TextureSizeOperation.pixelCount + -x;
					end = TextureSizeOperation.pixelCount;
				}
				int top;
				if (!firstRow) {
					int searchIndex = spanIndex;
					int[] startSpan = previousSpans[spanIndex];
					int steps = 0;
					// The brick's end is moved into the previous row's coordinates and wrapped
					// once: rowShift -40 and end 20 give 236 with pixelCount 256.
					int wrappedEnd = rowShift + end;
					if (wrappedEnd < 0)
						wrappedEnd += TextureSizeOperation.pixelCount;
					if (wrappedEnd > TextureSizeOperation.pixelCount)
						wrappedEnd -= TextureSizeOperation.pixelCount;
					top = startSpan[2];
					// Walks the previous row's spans from spanIndex, wrapping around, until one
					// contains the wrapped end; steps counts how many spans the brick passes over.
					while (true) {
						int[] span = previousSpans[searchIndex];
						if (span[0] <= wrappedEnd && span[1] >= wrappedEnd) {
							if (searchIndex != spanIndex) {
								int wrappedStart = x + rowShift;
								if (wrappedStart < 0)
									wrappedStart += TextureSizeOperation.pixelCount;
								if (TextureSizeOperation.pixelCount < wrappedStart)
									wrappedStart -= TextureSizeOperation.pixelCount;
								for (int step = 1; step <= steps; step++) {
									int[] covered = (previousSpans
													[(spanIndex + step) % previousSpanCount]);
									// The brick sits on the lowest bottom among the spans beneath
									// it.
									top = Math.max(top, covered[2]);
								}
								for (int step = 0; steps >= step; step++) {
									int[] covered = previousSpans[(step + spanIndex) % previousSpanCount];
									int coveredTop = covered[2];
									// Spans whose bottom lies above that level leave a gap, which
									// is filled as a separate brick from the span's bottom down to
									// the new top.
									if (top != coveredTop) {
										int coveredStart = covered[0];
										int coveredEnd = covered[1];
										int fillStart;
										int fillEnd;
										// When the wrapped start is not before the wrapped end the
										// brick crosses the seam, so a covered span is clipped
										// either from 0 or up to the row end.
										if (wrappedStart < wrappedEnd) {
											fillStart = Math.max(wrappedStart, coveredStart);
											fillEnd = Math.min(wrappedEnd, coveredEnd);
										} else if (coveredStart == 0) {
											fillStart = 0;
											fillEnd = Math.min(wrappedEnd, coveredEnd);
										} else {
											fillStart = Math.max(wrappedStart, coveredStart);
											fillEnd = TextureSizeOperation.pixelCount;
										}
										renderRipple
											(fillEnd - fillStart, previousRowOffset + fillStart,
											 top + -coveredTop, coveredTop, rows, 4096,
											 random);
									}
								}
							}
							spanIndex = searchIndex;
							break;
						}
						if (previousSpanCount <= ++searchIndex)
							searchIndex = 0;
						steps++;
					}
				} else
					top = 0;
				// Bricks that would pass the image bottom are cut there; a single uncut brick
				// marks the row as not finished.
				if (height + top > TextureSizeOperation.height)
					height = TextureSizeOperation.height - top;
				else
					allClipped = false;
				// Any brick before the last is recorded as start, end and bottom for the next row
				// to sit on.
				if (TextureSizeOperation.pixelCount != end) {
					int[] span = currentSpans[spanCount++];
					span[2] = top + height;
					span[1] = end;
					span[0] = x;
					renderRipple
						(width, rowOffset + x, height, top, rows, 4096,
						 random);
					x = end;
					continue;
				}
				renderRipple
					(width, x + rowOffset, height, top, rows, 4096,
					 random);
				// Generation stops after the first row in which every brick reached the image
				// bottom.
				if (allClipped)
					return pixels;
				allClipped = true;
				int[] lastSpan = currentSpans[spanCount++];
				lastSpan[2] = height + top;
				lastSpan[1] = end;
				lastSpan[0] = x;
				// The span buffers are swapped instead of reallocated, and the count saved so the
				// next row searches only the filled spans.
				int[][] swap = previousSpans;
				previousSpans = currentSpans;
				previousSpanCount = spanCount;
				currentSpans = swap;
				spanCount = 0;
				previousRowOffset = rowOffset;
				rowOffset = RandomUtil.nextInt
						((byte) 0, random,
						 TextureSizeOperation.pixelCount);
				// rowShift converts a column in the new row into the previous row's coordinates.
				rowShift = -previousRowOffset + rowOffset;
				x = 0;
				int wrappedShift = rowShift;
				if (wrappedShift < 0)
					wrappedShift += TextureSizeOperation.pixelCount;
				if (wrappedShift > TextureSizeOperation.pixelCount)
					wrappedShift -= TextureSizeOperation.pixelCount;
				spanIndex = 0;
				// Finds the previous span under the new row's first column, so the first brick's
				// search starts there.
				while (true) {
					int[] span = previousSpans[spanIndex];
					if (wrappedShift >= span[0] && wrappedShift <= span[1]) {
						firstRow = false;
						break;
					}
					if (++spanIndex >= previousSpanCount)
						spanIndex = 0;
				}
			}
		}
		return pixels;
	}
}
