/*
 * Keeps a grid of per-tile int bit flags, shifted by offsetX and offsetY, and offers two kinds of
 * operation on it. Writers set or clear bits for single tiles, rectangles and oriented walls; a
 * wall writes one tile and the neighbour it faces. Readers (canWalk, isReachable, checkLargeReach,
 * canReachRectangle) first test plain footprint or adjacency, then accept a side only when the
 * relevant flag bits there are clear. The class also holds static code that works on shared
 * globals from other classes: an HTTP-style date formatter, a camera-path interpolator, a scene
 * visibility and loading pass, and a reflective AWT wrapper factory. Every instance method needs
 * flags to be allocated already.
 */
import java.awt.Component;
import java.lang.reflect.Constructor;
import java.util.Date;

final class CollisionMap {
	/**
	 * Filled lazily by createAwtWrapper on its first call and reused afterwards, so getClassByName
	 * runs only once.
	 */
	static Class cachedComponentClass;
	/**
	 * Subtracted from the second array index of flags in every instance method. The first index
	 * always has offsetY subtracted instead.
	 */
	int offsetX;
	/**
	 * Like the other static *Count fields, this is incremented once per call of one method, here
	 * isReachable. This class only ever increments them.
	 */
	static int reachCheckCount;
	/**
	 * Per-tile bit flags. The first index is bounded by sizeY and the second by sizeX, as the
	 * clipping loops in addBlockedRect and addRotatedRect show.
	 */
	int[][] flags;
	static int walkCheckCount;
	static int setBlockedCount;
	static int rotatedRectCount;
	static IncomingPacket CLIENT_SETVARC_LARGE = new IncomingPacket(52, 8);
	static int lastFlagValue;
	/**
	 * Row count of flags, the bound for its first index in resetFlags and in the rectangle loops.
	 */
	int sizeY;
	static int cameraUpdateCount;
	static int largeReachCount;
	int offsetY;
	int sizeX;
	static int resetCount;
	static int clearFlagCount;
	static int rectReachCount;
	static int blockedRectCount;
	static int removeFlagsCount;
	/**
	 * Starts at 0. formatHttpDate stores -12 here whenever its flag is false.
	 */
	static int dateFormatOffset = 0;
	static int clearBlockedCount;
	static int removeWallCount;
	static int addFlagCount;
	static int addFlagsCount;
	static int dateFormatCount;
	static int wrapperCount;
	static int wallFlagCount;
	/**
	 * Fourteen slots; clearStatics drops the whole array.
	 */
	static ScenePlacement[] placements = new ScenePlacement[14];

	/**
	 * Builds a string shaped like "Day, DD-Mon-YYYY HH:MM:SS GMT" from the shared
	 * LoginButtons.calendar. The suffix is a literal, so the calendar's own time zone decides
	 * which clock the fields reflect.
	 */
	static final String formatHttpDate(boolean flag, long unixTime) {
		LoginButtons.calendar.setTime(new Date(unixTime));
		dateFormatCount++;
		// Calendar field 7 is DAY_OF_WEEK and runs from 1 to 7 with Sunday as 1, hence the -1 when
		// indexing dayNames.
		int dayOfWeek = LoginButtons.calendar.get(7);
		int dayOfMonth = LoginButtons.calendar.get(5);
		if (!flag) {
			dateFormatOffset = -12;
		}
		// Field 2 is MONTH and is zero-based, so it indexes MonthsStr directly. Field 1 is YEAR.
		int month = LoginButtons.calendar.get(2);
		int year = LoginButtons.calendar.get(1);
		// Field 11 is HOUR_OF_DAY, which runs from 0 to 23; fields 12 and 13 are MINUTE and
		// SECOND.
		int hour = LoginButtons.calendar.get(11);
		int minute = LoginButtons.calendar.get(12);
		int second = LoginButtons.calendar.get(13);
		// Each two-digit part is written as tens then units, so 7 becomes "07" and 23 stays "23".
		// The year is printed unpadded.
		return DateNames.dayNames[dayOfWeek - 1] + ", " + (dayOfMonth / 10) + (dayOfMonth % 10) + "-" + IncomingPacket.MonthsStr[month] + "-" + year + " " + (hour / 10) + (hour % 10) + ":" + (minute / 10) + (minute % 10) + ":" + (second / 10) + (second % 10) + " GMT";
	}

	/**
	 * Sets blocking bits over a rectangle. sizeRight is the starting column and offsetY the
	 * starting row (this parameter hides the field), while sizeTop counts rows and sizeLeft counts
	 * columns. Cells that fall outside the grid after the shift are skipped rather than written.
	 */
	final void addBlockedRect(int sizeRight, int sizeTop, int sizeLeft, int offsetY, boolean clipBlock, boolean dualFlag, boolean skipCheck) {
		blockedRectCount++;
		if (!skipCheck) {
			canWalk(11, -62, -9, -59, 1, 29, 72, -41);
		}
		// The base bit 256 is always set. clipBlock adds 0x20000 and dualFlag adds 0x40000000,
		// which are the same three bits that addRotatedRect clears.
		int flagBits = 256;
		if (clipBlock) {
			flagBits |= 0x20000;
		}
		if (dualFlag) {
			flagBits |= 0x40000000;
		}
		// The explicit this.offsetY is needed here because the parameter of the same name hides
		// the field.
		offsetY -= this.offsetY;
		sizeRight -= offsetX;
		for (int y = offsetY; y < sizeTop + offsetY; y++) {
			if (y >= 0 && sizeY > y) {
				// This reads as x < sizeRight + sizeLeft. For example, a start column of 3 with 2
				// columns covers columns 3 and 4.
				for (int x = sizeRight; sizeRight - -sizeLeft > x; x++) {
					if (x >= 0 && sizeX > x) {
						addFlag(x, flagBits, (byte) -45, y);
					}
				}
			}
		}
	}

	/**
	 * Clears the mask bits of one cell by passing the complement of mask to IntMaskOps.andMask.
	 * The coordinates must already be shifted, since this method applies no offset and no bounds
	 * check.
	 */
	private final void removeFlags(int x, boolean reset, int mask, int y) {
		if (reset)
			offsetX = 6;
		flags[y][x] = IntMaskOps.andMask(flags[y][x], ~mask);
		removeFlagsCount++;
	}

	/**
	 * Moves the camera along a path. Each call advances a 16-bit progress counter, evaluates a
	 * position curve and a look-at curve at that progress, and turns the difference between them
	 * into pitch and yaw. It acts only when both path indices are set (not -1) and threshold is
	 * -36 or lower.
	 */
	static final void updateCameraOrientation(int threshold) {
		cameraUpdateCount++;
		if (RtTerrain.cachedIndex != -1 && RendererHolder.activeIndex != -1) {
			// The step grows with progress, from resetCount at counter 0 toward pendingLoads near
			// 65536. For example, with resetCount 100, pendingLoads 500 and counter 32768:
			// (400*32768)>>16 = 200, plus 100 gives 300. The step uses the counter's value from
			// before this call's update.
			int delta = ((RtTerrain.pendingLoads - RefreshCounter.resetCount) * TaggedValue.zeroCounter >> 16) + RefreshCounter.resetCount;
			if (threshold <= -36) {
				TaggedValue.zeroCounter += delta;
				// Progress is capped at 65535. fadeDone becomes true only on the first call that
				// reaches the cap, because fadeFlag is still false at that moment; later calls at
				// the cap see fadeFlag true and reset fadeDone to false.
				if (TaggedValue.zeroCounter < 65535) {
					FadeState.fadeDone = false;
					RowFiller.fadeFlag = false;
				} else {
					TaggedValue.zeroCounter = 65535;
					if (RowFiller.fadeFlag) {
						FadeState.fadeDone = false;
					} else {
						FadeState.fadeDone = true;
					}
					RowFiller.fadeFlag = true;
				}
				// Maps the counter into 0..1. The same t drives both curves below, so the camera
				// and its target stay in step.
				float progress = TaggedValue.zeroCounter / 65535.0F;
				// cubic spline between the control points of the current path segment
				float[] spline = new float[3];
				// Each segment reads four consecutive points starting at 2*step, so consecutive
				// steps share their end point.
				int fromIndex = 2 * ClientInventoryList.stepIndex;
				for (int axis = 0; axis < 3; axis++) {
					int scaledStart = WidgetFactory.heights[RtTerrain.cachedIndex][fromIndex][axis] * 3;
					int scaledControl = 3 * WidgetFactory.heights[RtTerrain.cachedIndex][1 + fromIndex][axis];
					int endTerm = -WidgetFactory.heights[RtTerrain.cachedIndex][fromIndex + 3][axis] + WidgetFactory.heights[RtTerrain.cachedIndex][fromIndex + 2][axis] + WidgetFactory.heights[RtTerrain.cachedIndex][fromIndex + 2][axis];
					int start = WidgetFactory.heights[RtTerrain.cachedIndex][fromIndex][axis];
					int linear = -scaledStart + scaledControl;
					int quadratic = endTerm * 3 + scaledStart - 2 * scaledControl;
					int cubic = -start + WidgetFactory.heights[RtTerrain.cachedIndex][fromIndex + 2][axis] - -scaledControl + -endTerm * 3;
					// Summing the coefficients shows the curve gives point 2*step at t=0 and point
					// 2*step+2 at t=1. Its inner controls are the odd point and 2*p2 - p3, which
					// makes this a cubic Bezier in power form.
					spline[axis] = (float) start + (float) (linear + (quadratic + cubic * progress) * progress) * progress;
				}
				// Converts world coordinates into region-relative ones by subtracting region
				// origins that are 512 units per region step.
				SceneMapLoader.focusX = (int) spline[0] - NewsItem.region_x * 512;
				CameraTarget.focusZ = (int) spline[2] - 512 * FileOnDisk.region_z;
				// The vertical axis is negated for cameraY. The pitch calculation below mirrors
				// this by taking dy as first minus second.
				CameraHeight.cameraY = (int) spline[1] * -1;
				float[] spline2 = new float[3];
				// The look-at curve uses its own path (activeIndex) and its own step, but the same
				// polynomial and the same t.
				int toIndex = AnimatedModelBuilder.lastSetupId * 2;
				for (int axis = 0; axis < 3; axis++) {
					int scaledStart = 3 * WidgetFactory.heights[RendererHolder.activeIndex][toIndex][axis];
					int scaledControl = 3 * WidgetFactory.heights[RendererHolder.activeIndex][toIndex + 1][axis];
					int scaledEnd = 3 * (WidgetFactory.heights[RendererHolder.activeIndex][toIndex + 2][axis] + (-WidgetFactory.heights[RendererHolder.activeIndex][toIndex + 3][axis] + WidgetFactory.heights[RendererHolder.activeIndex][2 + toIndex][axis]));
					int start = WidgetFactory.heights[RendererHolder.activeIndex][toIndex][axis];
					int linear = -scaledStart + scaledControl;
					int quadratic = scaledEnd + (scaledStart + -2 * scaledControl);
					int cubic = -scaledEnd + (scaledControl + -start + WidgetFactory.heights[RendererHolder.activeIndex][toIndex + 2][axis]);
					spline2[axis] = (float) start + (float) (linear + (quadratic + progress * cubic) * progress) * progress;
				}
				float dx = -spline[0] + spline2[0];
				float dy = -spline2[1] + spline[1];
				float dz = -spline[2] + spline2[2];
				double horizontal = Math.sqrt(dz * dz + dx * dx);
				// 2607.59 equals 16384 / (2*pi), so one full turn maps to 16384 angle units, and &
				// 16383 wraps the result into 0..16383, negatives included. Pitch comes from the
				// vertical difference against the horizontal distance.
				CameraOrientation.pitch = 16383 & (int) (2607.5945876176133 * Math.atan2(dy, horizontal));
				GlTexture.unusedCount = 16383 & (int) (2607.5945876176133 * -Math.atan2(dx, dz));
				// Linear interpolation of the fourth component between points 2*step and 2*step+2.
				// For example, 100 and 300 at counter 32768 give 100 + (32768*200 >> 16) = 200.
				// The "- -" is an addition.
				HeightSample.baseHeight = WidgetFactory.heights[RtTerrain.cachedIndex][fromIndex][3] - -(TaggedValue.zeroCounter * (WidgetFactory.heights[RtTerrain.cachedIndex][2 + fromIndex][3] - WidgetFactory.heights[RtTerrain.cachedIndex][fromIndex][3]) >> 16);
			}
		}
	}

	/**
	 * Tells whether a mover of the given size at (targetX, targetY) touches the rectangle that
	 * starts at (originX, originY) with the given width and height. Each side is checked against
	 * both a tile flag and a blockFlags bit, so either can close that side.
	 */
	final boolean isReachable(int width, int targetY, int height, int blockFlags, int originY, byte unusedByte, int targetX,
							  int originX, int size) {
		reachCheckCount++;
		if (size > 1) {
			if (GeneralUtils.rectanglesOverlap(height, width, originY, size, size, targetX, originX, 124, targetY)) {
				return true;
			}
			// For large movers, checkLargeReach gets the mover's size-by-size square as its origin
			// and this rectangle as its target. originY travels as targetHeight and height as
			// targetY. The literal 8 passes its size gate.
			return checkLargeReach(targetX, height, originX, size, 8, targetY, width, size, blockFlags, originY);
		} else {
			// The end coordinates are inclusive: originX 10 with width 2 spans columns 10 and 11.
			int originEndX = originX + width - 1;
			int originEndY = -1 + originY + height;
			if (targetX >= originX && targetX <= originEndX && targetY >= originY && originEndY >= targetY) {
				return true;
			}
			// Each side pairs one tile bit with one blockFlags bit. The column left of the
			// rectangle uses 8 with 8, the column right of it 0x80 with 2, the row before it 2
			// with 4, and the row after it 0x20 with 1.
			if (originX - 1 == targetX && targetY >= originY && targetY <= originEndY && (flags[targetX - offsetY][targetY + -offsetX] & 8) == 0 && (blockFlags & 8) == 0) {
				return true;
			}
			int divisionCheck = -62 / ((-11 - unusedByte) / 60);
			if (targetX == 1 + originEndX && targetY >= originY && originEndY >= targetY && (flags[-offsetY + targetX][targetY + -offsetX] & 0x80) == 0 && (blockFlags & 2) == 0) {
				return true;
			}
			if (targetY == -1 + originY && originX <= targetX && targetX <= originEndX && (flags[-offsetY + targetX][targetY - offsetX] & 2) == 0 && (blockFlags & 4) == 0) {
				return true;
			}
			if (targetY == originEndY + 1 && targetX >= originX && targetX <= originEndX && (0x20 & flags[-offsetY + targetX][-offsetX + targetY]) == 0 && (1 & blockFlags) == 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Refills every cell in place without allocating. Border cells get -1 (all bits set) and
	 * interior cells get only bit 0x200000, which clearBlockedFlag removes.
	 */
	final void resetFlags(byte unused) {
		resetCount++;
		int unusedMod = -62 % ((unused + 69) / 37);
		for (int i = 0; i < sizeY; i++) {
			for (int j = 0; j < sizeX; j++) {
				// The border is one cell wide at index 0 and five cells wide at the high end. With
				// 104 by 104, for example, rows and columns 1 through 98 are interior.
				if (i != 0 && j != 0 && sizeY - 5 > i && j < -5 + sizeX) {
					flags[i][j] = 2097152;
				} else {
					flags[i][j] = -1;
				}
			}
		}
	}

	/**
	 * Edge-contact test between two rectangles. The first spans originX..originRight and
	 * originY..originBottom. The second spans targetX..targetRight in columns, starts at row
	 * targetHeight and has extent targetY. Only the first side found touching is examined, and a
	 * side counts as reachable if any tile along the shared span lacks that side's wall bit.
	 */
	final boolean checkLargeReach(int originX, int targetY, int targetX, int originHeight, int size, int originY, int targetWidth, int originWidth, int blockMask, int targetHeight) {
		largeReachCount++;
		int originRight = originWidth + originX;
		int originBottom = originHeight + originY;
		int targetRight = targetWidth + targetX;
		int targetBottom = targetY + targetHeight;
		// Any size other than 8 yields false, whatever the geometry.
		if (size != 8) {
			return false;
		}
		// The second rectangle ends where the first begins, for example targetX 3 with width 2
		// against originX 5. It then scans the overlapping rows in column targetRight-1 for a
		// clear bit 8, provided blockMask bit 2 is clear.
		if (targetRight == originX && (2 & blockMask) == 0) {
			int endRow = originBottom < targetBottom ? originBottom : targetBottom;
			// The scan covers only the shared rows, from the larger start to the smaller end.
			for (int row = targetHeight >= originY ? targetHeight : originY; row < endRow; row++) {
				if ((flags[targetRight - 1 + -offsetY][-offsetX + row] & 8) == 0) {
					return true;
				}
			}
			return false;
		}
		if (originRight == targetX && (blockMask & 8) == 0) {
			int endCol = targetBottom <= originBottom ? targetBottom : originBottom;
			for (int col = originY <= targetHeight ? targetHeight : originY; col < endCol; col++) {
				if ((flags[-offsetY + targetX][col - offsetX] & 0x80) == 0) {
					return true;
				}
			}
			return false;
		}
		// The horizontal cases scan the overlapping columns: row targetBottom-1 for bit 2 here,
		// and row targetHeight for bit 0x20 below.
		if (originY == targetBottom && (blockMask & 1) == 0) {
			int endCol2 = originRight >= targetRight ? targetRight : originRight;
			for (int col2 = targetX < originX ? originX : targetX; endCol2 > col2; col2++) {
				if ((2 & flags[-offsetY + col2][targetBottom - (1 - -offsetX)]) == 0) {
					return true;
				}
			}
			return false;
		}
		if (targetHeight == originBottom && (blockMask & 4) == 0) {
			int endRow2 = targetRight > originRight ? originRight : targetRight;
			for (int row2 = targetX < originX ? originX : targetX; row2 < endRow2; row2++) {
				if ((0x20 & flags[-offsetY + row2][targetHeight - offsetX]) == 0) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Sets bit 0x40000 on one cell after shifting. removeFlagAt clears that same bit.
	 */
	final void setBlockedFlag(int key, int x, int y) {
		int localX = x - offsetX;
		int localY = y - offsetY;
		setBlockedCount++;
		flags[localY][localX] = FlagBits.setBit(flags[localY][localX], 262144);
		if (key > -83) {
			setBlockedFlag(104, 6, -114);
		}
	}

	/**
	 * Decides whether a mover at (srcX, srcY) of the given size can interact with a wall-like
	 * object at (dstX, dstY), branching on shape (0, 2 or 9) and rotation. Any other shape, or any
	 * key other than -26725, yields false.
	 */
	final boolean canWalk(int key, int rotation, int shape, int srcY, int srcX, int dstY, int size, int dstX) {
		walkCheckCount++;
		if (key != -26725) {
			return false;
		}
		// An object already under the mover's footprint counts as reached. A size-1 mover must
		// share the tile; a larger mover must cover it within its size-by-size square.
		if (size == 1) {
			if (srcX == dstX && dstY == srcY) {
				return true;
			}
		} else if (srcX <= dstX && dstX <= -1 + (size + srcX) && dstY >= srcY && -1 + srcY + size >= dstY) {
			return true;
		}
		// All four coordinates shift by the same amounts, so the adjacency comparisons below give
		// the same answers as before. The shift only matters for indexing flags.
		srcX -= offsetY;
		dstX -= offsetY;
		srcY -= offsetX;
		dstY -= offsetX;
		if (size == 1) {
			// In each rotation, one adjacent side is open with no flag test, and the others
			// require the source tile's bits under a 0x2c01xx mask to be clear.
			if (shape == 0) {
				if (rotation == 0) {
					if (srcX == -1 + dstX && srcY == dstY) {
						return true;
					}
					if (srcX == dstX && dstY + 1 == srcY && (0x2c0120 & flags[srcX][srcY]) == 0) {
						return true;
					}
					if (dstX == srcX && srcY == -1 + dstY && (flags[srcX][srcY] & 0x2c0102) == 0) {
						return true;
					}
				} else if (rotation == 1) {
					if (srcX == dstX && srcY == dstY + 1) {
						return true;
					}
					if (srcX == -1 + dstX && srcY == dstY && (flags[srcX][srcY] & 0x2c0108) == 0) {
						return true;
					}
					if (srcX == dstX + 1 && srcY == dstY && (0x2c0180 & flags[srcX][srcY]) == 0) {
						return true;
					}
				} else if (rotation == 2) {
					if (1 + dstX == srcX && srcY == dstY) {
						return true;
					}
					if (srcX == dstX && srcY == 1 + dstY && (flags[srcX][srcY] & 0x2c0120) == 0) {
						return true;
					}
					if (dstX == srcX && srcY == dstY - 1 && (flags[srcX][srcY] & 0x2c0102) == 0) {
						return true;
					}
				} else if (rotation == 3) {
					if (srcX == dstX && dstY - 1 == srcY) {
						return true;
					}
					if (dstX - 1 == srcX && dstY == srcY && (flags[srcX][srcY] & 0x2c0108) == 0) {
						return true;
					}
					if (srcX == dstX + 1 && srcY == dstY && (0x2c0180 & flags[srcX][srcY]) == 0) {
						return true;
					}
				}
			}
			if (shape == 2) {
				if (rotation == 0) {
					if (srcX == dstX - 1 && dstY == srcY) {
						return true;
					}
					if (dstX == srcX && 1 + dstY == srcY) {
						return true;
					}
					if (1 + dstX == srcX && srcY == dstY && (flags[srcX][srcY] & 0x2c0180) == 0) {
						return true;
					}
					if (srcX == dstX && -1 + dstY == srcY && (0x2c0102 & flags[srcX][srcY]) == 0) {
						return true;
					}
				} else if (rotation == 2) {
					if (srcX == dstX - 1 && srcY == dstY && (0x2c0108 & flags[srcX][srcY]) == 0) {
						return true;
					}
					if (srcX == dstX && srcY == 1 + dstY && (flags[srcX][srcY] & 0x2c0120) == 0) {
						return true;
					}
					if (srcX == dstX + 1 && dstY == srcY) {
						return true;
					}
					if (srcX == dstX && srcY == dstY - 1) {
						return true;
					}
				} else if (rotation == 1) {
					if (dstX - 1 == srcX && dstY == srcY && (0x2c0108 & flags[srcX][srcY]) == 0) {
						return true;
					}
					if (srcX == dstX && 1 + dstY == srcY) {
						return true;
					}
					if (1 + dstX == srcX && srcY == dstY) {
						return true;
					}
					if (dstX == srcX && srcY == -1 + dstY && (flags[srcX][srcY] & 0x2c0102) == 0) {
						return true;
					}
				} else if (rotation == 3) {
					if (srcX == dstX - 1 && dstY == srcY) {
						return true;
					}
					if (srcX == dstX && srcY == 1 + dstY && (0x2c0120 & flags[srcX][srcY]) == 0) {
						return true;
					}
					if (dstX + 1 == srcX && srcY == dstY && (0x2c0180 & flags[srcX][srcY]) == 0) {
						return true;
					}
					if (srcX == dstX && srcY == dstY - 1) {
						return true;
					}
				}
			}
			// Shape 9 accepts any of the four neighbours. Each one tests a single bit: 0x20, 2, 8
			// or 0x80 by side.
			if (shape == 9) {
				if (srcX == dstX && dstY + 1 == srcY && (0x20 & flags[srcX][srcY]) == 0) {
					return true;
				}
				if (srcX == dstX && srcY == -1 + dstY && (flags[srcX][srcY] & 2) == 0) {
					return true;
				}
				if (dstX - 1 == srcX && srcY == dstY && (8 & flags[srcX][srcY]) == 0) {
					return true;
				}
				if (srcX == 1 + dstX && dstY == srcY && (0x80 & flags[srcX][srcY]) == 0) {
					return true;
				}
			}
		} else {
			// The footprint end is inclusive: srcX 4 with size 3 ends at 6.
			int srcEndX = -1 + (size + srcX);
			int srcEndY = -1 + (size + srcY);
			if (shape == 0) {
				if (rotation == 0) {
					if (srcX == dstX - size && dstY >= srcY && dstY <= srcEndY) {
						return true;
					}
					// For large movers, the flag read is the footprint tile on the edge facing the
					// object, not the mover's anchor tile.
					if (srcX <= dstX && dstX <= srcEndX && srcY == dstY + 1 && (flags[dstX][srcY] & 0x2c0120) == 0) {
						return true;
					}
					if (dstX >= srcX && srcEndX >= dstX && dstY + -size == srcY && (flags[dstX][srcEndY] & 0x2c0102) == 0) {
						return true;
					}
				} else if (rotation == 1) {
					if (dstX >= srcX && dstX <= srcEndX && srcY == dstY + 1) {
						return true;
					}
					if (srcX == -size + dstX && srcY <= dstY && srcEndY >= dstY && (0x2c0108 & flags[srcEndX][dstY]) == 0) {
						return true;
					}
					if (dstX + 1 == srcX && srcY <= dstY && dstY <= srcEndY && (0x2c0180 & flags[srcX][dstY]) == 0) {
						return true;
					}
				} else if (rotation == 2) {
					if (1 + dstX == srcX && dstY >= srcY && srcEndY >= dstY) {
						return true;
					}
					if (srcX <= dstX && dstX <= srcEndX && srcY == 1 + dstY && (0x2c0120 & flags[dstX][srcY]) == 0) {
						return true;
					}
					if (dstX >= srcX && dstX <= srcEndX && -size + dstY == srcY && (flags[dstX][srcEndY] & 0x2c0102) == 0) {
						return true;
					}
				} else if (rotation == 3) {
					if (dstX >= srcX && srcEndX >= dstX && srcY == dstY + -size) {
						return true;
					}
					if (-size + dstX == srcX && srcY <= dstY && dstY <= srcEndY && (flags[srcEndX][dstY] & 0x2c0108) == 0) {
						return true;
					}
					if (srcX == dstX + 1 && srcY <= dstY && dstY <= srcEndY && (flags[srcX][dstY] & 0x2c0180) == 0) {
						return true;
					}
				}
			}
			if (shape == 2) {
				if (rotation == 0) {
					if (srcX == -size + dstX && srcY <= dstY && dstY <= srcEndY) {
						return true;
					}
					if (dstX >= srcX && srcEndX >= dstX && dstY + 1 == srcY) {
						return true;
					}
					if (dstX + 1 == srcX && dstY >= srcY && dstY <= srcEndY && (0x2c0180 & flags[srcX][dstY]) == 0) {
						return true;
					}
					if (dstX >= srcX && dstX <= srcEndX && srcY == dstY + -size && (0x2c0102 & flags[dstX][srcEndY]) == 0) {
						return true;
					}
				} else if (rotation == 1) {
					if (dstX - size == srcX && srcY <= dstY && srcEndY >= dstY && (flags[srcEndX][dstY] & 0x2c0108) == 0) {
						return true;
					}
					if (srcX <= dstX && srcEndX >= dstX && srcY == 1 + dstY) {
						return true;
					}
					if (1 + dstX == srcX && dstY >= srcY && dstY <= srcEndY) {
						return true;
					}
					if (dstX >= srcX && dstX <= srcEndX && dstY + -size == srcY && (flags[dstX][srcEndY] & 0x2c0102) == 0) {
						return true;
					}
				} else if (rotation == 3) {
					if (-size + dstX == srcX && dstY >= srcY && srcEndY >= dstY) {
						return true;
					}
					if (dstX >= srcX && dstX <= srcEndX && srcY == dstY + 1 && (0x2c0120 & flags[dstX][srcY]) == 0) {
						return true;
					}
					if (srcX == dstX + 1 && dstY >= srcY && srcEndY >= dstY && (flags[srcX][dstY] & 0x2c0180) == 0) {
						return true;
					}
					if (srcX <= dstX && dstX <= srcEndX && srcY == -size + dstY) {
						return true;
					}
				} else if (rotation == 2) {
					if (dstX + -size == srcX && dstY >= srcY && srcEndY >= dstY && (flags[srcEndX][dstY] & 0x2c0108) == 0) {
						return true;
					}
					if (srcX <= dstX && dstX <= srcEndX && srcY == 1 + dstY && (0x2c0120 & flags[dstX][srcY]) == 0) {
						return true;
					}
					if (1 + dstX == srcX && srcY <= dstY && srcEndY >= dstY) {
						return true;
					}
					if (srcX <= dstX && dstX <= srcEndX && srcY == -size + dstY) {
						return true;
					}
				}
			}
			if (shape == 9) {
				if (dstX >= srcX && dstX <= srcEndX && srcY == 1 + dstY && (0x2c0120 & flags[dstX][srcY]) == 0) {
					return true;
				}
				if (dstX >= srcX && dstX <= srcEndX && srcY == -size + dstY && (flags[dstX][srcEndY] & 0x2c0102) == 0) {
					return true;
				}
				if (srcX == dstX + -size && dstY >= srcY && dstY <= srcEndY && (0x2c0108 & flags[srcEndX][dstY]) == 0) {
					return true;
				}
				if (srcX == dstX + 1 && dstY >= srcY && srcEndY >= dstY && (flags[srcX][dstY] & 0x2c0180) == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Clears bit 0x200000 (-2097153 is its complement), the bit resetFlags sets on interior cells.
	 * Here x is the first array index and y the second.
	 */
	final void clearBlockedFlag(boolean reset, int x, int y) {
		y -= offsetX;
		if (reset)
			flags = null;
		clearBlockedCount++;
		x -= offsetY;
		// The coordinates must lie inside the grid after the shift, or the access throws
		// ArrayIndexOutOfBoundsException.
		flags[x][y] = IntMaskOps.andMask(flags[x][y], -2097153);
	}

	/**
	 * Like addFlag but with the offset shift applied. It always writes, using FlagBits.setBit on
	 * the shifted cell.
	 */
	final void addFlags(int x, int y, int mask) {
		x -= offsetX;
		addFlagsCount++;
		y -= offsetY;
		flags[y][x] = FlagBits.setBit(flags[y][x], mask);
	}

	/**
	 * Prepares one frame of a scene. It publishes the inputs to shared globals, computes a clamped
	 * sector window, marks which tiles have a visible corner, drains the visibility node queue,
	 * then picks a tile renderer and runs the overlay passes through it. The later steps read the
	 * globals set by the earlier ones, so the order matters.
	 */
	static final void loadScene(Canvas2D canvas, int sceneLevel, int detail, Camera camera, int x, int level, int z, byte[][][] overlayData, int[] tileHeights, int[] tileColours, int[] tileTextures, int[] tileOverlays, int[] bevelData, int overlayFlag, byte overlayRotation, int minX, int minZ, boolean fullRefresh) {
		GameRenderer.canvas = canvas;
		RowFiller.sceneLevel = sceneLevel;
		NpcDefinition.camera = camera;
		TextureState.hasTextureSupport = GameRenderer.canvas.getMaxTextures() > 0;
		// World coordinates become sector coordinates by shifting right by tileShift.
		SectorState.sectorX = x >> TileShiftHolder.tileShift;
		SectorZState.sectorZ = z >> TileShiftHolder.tileShift;
		SceneInfo.sceneX = x;
		InputState.sceneZ = z;
		SceneInfo.sceneFloor = level;
		// The window start is clamped at 0, and the clipped amount is kept as an edge offset. For
		// example, sectorX 3 with viewRadius 25 gives -22, so edgeOffsetX is 22 and the start is
		// 0.
		SceneBounds.unusedCount = SectorState.sectorX - CanvasUpdater.viewRadius;
		if (SceneBounds.unusedCount < 0) {
			EdgeState.edgeOffsetX = -SceneBounds.unusedCount;
			SceneBounds.unusedCount = 0;
		} else {
			EdgeState.edgeOffsetX = 0;
		}
		ModelData.minZ = SectorZState.sectorZ - CanvasUpdater.viewRadius;
		if (ModelData.minZ < 0) {
			CipherConfig.edgeOffsetZ = -ModelData.minZ;
			ModelData.minZ = 0;
		} else {
			CipherConfig.edgeOffsetZ = 0;
		}
		// The window ends are capped at the scene size, spareCount for x and SceneLength.sizeY for
		// z. These are the same limits the corner loop checks.
		Locale.maxX = SectorState.sectorX + CanvasUpdater.viewRadius;
		if (Locale.maxX > SpareCounter.spareCount) {
			Locale.maxX = SpareCounter.spareCount;
		}
		BoundsHolder.unusedValue = SectorZState.sectorZ + CanvasUpdater.viewRadius;
		if (BoundsHolder.unusedValue > SceneLength.sizeY) {
			BoundsHolder.unusedValue = SceneLength.sizeY;
		}
		// There are one more corner than tiles per axis, 2r+2, because each tile reads the corners
		// on both of its edges.
		for (int dx = 0; dx < CanvasUpdater.viewRadius + CanvasUpdater.viewRadius + 2; dx++) {
			for (int dz = 0; dz < CanvasUpdater.viewRadius + CanvasUpdater.viewRadius + 2; dz++) {
				int tx = SectorState.sectorX - CanvasUpdater.viewRadius + dx;
				int tz = SectorZState.sectorZ - CanvasUpdater.viewRadius + dz;
				if (tx >= 0 && tz >= 0 && tx < SpareCounter.spareCount && tz < SceneLength.sizeY) {
					int worldX = tx << TileShiftHolder.tileShift;
					int worldZ = tz << TileShiftHolder.tileShift;
					// Each in-range corner becomes a vertical segment. It runs from the last
					// terrain layer minus a margin of 1000 << (tileShift - 7), which is 4000 when
					// tileShift is 9, up to the top layer (the spare terrain when present) plus
					// the water level.
					int lowHeight = TerrainRenderer.terrainArray[TerrainRenderer.terrainArray.length - 1].JA(tx, tz) - (1000 << TileShiftHolder.tileShift - 7);
					int highHeight = SpareTerrainHolder.spareTerrain != null ? SpareTerrainHolder.spareTerrain[0].JA(tx, tz) + WaterHolder.waterLevel : TerrainRenderer.terrainArray[0].JA(tx, tz) + WaterHolder.waterLevel;
					// Corners outside the scene are marked not visible, so tiles at the border
					// depend only on their in-scene corners.
					VisibilityCache.cornerVisible[dx][dz] = GameRenderer.canvas.FA(worldX, lowHeight, worldZ, worldX, highHeight, worldZ);
				} else {
					VisibilityCache.cornerVisible[dx][dz] = false;
				}
			}
		}
		for (int tileX = 0; tileX < CanvasUpdater.viewRadius + CanvasUpdater.viewRadius + 1; tileX++) {
			for (int tileZ = 0; tileZ < CanvasUpdater.viewRadius + CanvasUpdater.viewRadius + 1; tileZ++) {
				// A tile counts as visible if any of its four corners is visible.
				CircleScratch.visible[tileX][tileZ] = VisibilityCache.cornerVisible[tileX][tileZ] || VisibilityCache.cornerVisible[tileX + 1][tileZ] || VisibilityCache.cornerVisible[tileX][tileZ + 1] || VisibilityCache.cornerVisible[tileX + 1][tileZ + 1];
			}
		}
		AudioBuffer.tileHeights = tileHeights;
		CanvasLayout.tileColours = tileColours;
		ArchiveCache.tileTextures = tileTextures;
		EffectNode.tileOverlays = tileOverlays;
		Canvas2D.tileShapes = bevelData;
		// The tile arrays are published before FontEntry.prepareTiles, which runs right after
		// them.
		FontEntry.prepareTiles();
		GlCubeTexture.updateFlaggedEntries((byte) 117, GameRenderer.canvas);
		// Every queued node is detached and handed back to the pool, which leaves the queue empty
		// for this pass.
		for (VisibilityNode node = (VisibilityNode) NpcMoveDecoder.nodeQueue.first((byte) -127); node != null; node = (VisibilityNode) NpcMoveDecoder.nodeQueue.next(-18176)) {
			node.detach(-30545);
			ZoneLocPlacer.returnToPool((byte) -63, node);
		}
		// Layers render only when the canvas reports at least one texture unit.
		if (TextureState.hasTextureSupport) {
			for (int layer = 0; layer < LayerCountHolder.layerCount; layer++) {
				DisplayMode.layers[layer].render(fullRefresh, (byte) 110, sceneLevel);
			}
		}
		// Detail above 1 uses the high-detail renderer and anything else the low-detail one. An
		// existing renderer of the right kind is kept, and a new one is created only when none
		// exists or the kind differs.
		if (detail > 1) {
			GameRenderer.canvas.setTextureQuality(0);
			if (ClientStateHelper.renderer == null || ClientStateHelper.renderer instanceof LowDetailTileRenderer) {
				ClientStateHelper.renderer = new HighDetailTileRenderer();
			}
		} else {
			if (ClientStateHelper.renderer == null || ClientStateHelper.renderer instanceof HighDetailTileRenderer) {
				ClientStateHelper.renderer = new LowDetailTileRenderer();
			}
		}
		ClientStateHelper.renderer.setParams(-124, detail);
		ClientStateHelper.renderer.begin((byte) 74);
		// When overlayBlocks exists, an extra pass runs first with null data and flag set. States
		// 22 and 23 bracket that pass.
		if (CacheTrimmer.overlayBlocks != null) {
			OverlayPassFlag.setFlag(true);
			ClientStateHelper.renderer.setState(22, -4136);
			FontEntry.applyOverlay(detail, null, 0, (byte) 0, minX, minZ);
			ClientStateHelper.renderer.begin((byte) 45);
			ClientStateHelper.renderer.setState(23, -4136);
			OverlayPassFlag.setFlag(false);
		}
		// The main overlay pass uses the caller's data. It runs whether or not the extra pass ran.
		FontEntry.applyOverlay(detail, overlayData, overlayFlag, overlayRotation, minX, minZ);
		ClientStateHelper.renderer.begin((byte) 52);
		ClientStateHelper.renderer.end(-30496);
		ClientStateHelper.renderer.begin((byte) 93);
		// initThread is called only on the high-detail path, matching the renderer choice above.
		if (detail > 1) {
			GameRenderer.canvas.initThread(0);
		}
		GameRenderer.canvas.setFogTable(0, null);
	}

	/**
	 * Drops the static packet and placement references, so later use of either sees null.
	 */
	public static void clearStatics(int unused) {
		CLIENT_SETVARC_LARGE = null;
		placements = null;
		if (unused != -680) {
			formatHttpDate(false, 7L);
		}
	}

	/**
	 * Merges bits into one cell using already-shifted coordinates. The parameter named flags hides
	 * the field, hence this.flags.
	 */
	private final void addFlag(int x, int flags, byte unused, int y) {
		addFlagCount++;
		// Every caller in this class passes a byte at or below -11, so the write takes place for
		// all of them.
		if (unused <= -11) {
			this.flags[y][x] = FlagBits.setBit(this.flags[y][x], flags);
		}
	}

	/**
	 * Clears (through removeFlags) the same bits that addBlockedRect sets: 256, plus 0x20000 when
	 * flagMid is true and 0x40000000 when flagTop is true. Cells outside the grid are skipped.
	 */
	final void addRotatedRect(int x, int width, boolean flagTop, boolean flagMid, int rotation, int height, byte unused, int y) {
		if (unused != 25)
			addRotatedRect(-45, 90, false, true, -92, -56, (byte) 49, 71);
		rotatedRectCount++;
		int flagBits = 256;
		if (flagMid) {
			flagBits |= 0x20000;
		}
		// Odd rotations swap the extents. With width 2, height 3 and rotation 1, the loops cover 3
		// rows and 2 columns.
		if (rotation == 1 || rotation == 3) {
			int swap = width;
			width = height;
			height = swap;
		}
		if (flagTop) {
			flagBits |= 0x40000000;
		}
		y -= offsetY;
		x -= offsetX;
		// Here width counts steps of the first index (rows) and height counts steps of the second
		// (columns).
		for (int dy = y; width + y > dy; dy++) {
			if (dy >= 0 && sizeY > dy) {
				for (int dx = x; height + x > dx; dx++) {
					if (dx >= 0 && sizeX > dx) {
						removeFlags(dx, false, flagBits, dy);
					}
				}
			}
		}
	}

	/**
	 * Marks a wall on the shifted tile and the matching bit on each neighbour it faces, so a check
	 * from either side sees it. The base bits are always written, and the hasMid and hasHigh flags
	 * add further bit sets with the same geometry. Nothing is written unless key is 10534.
	 */
	final void addWallFlags(boolean hasHigh, int type, int x, int key, boolean hasMid, int y, int rotation) {
		x -= offsetX;
		y -= offsetY;
		wallFlagCount++;
		if (key == 10534) {
			if (type == 0) {
				if (rotation == 0) {
					addFlag(x, 128, (byte) -31, y);
					addFlag(x, 8, (byte) -114, -1 + y);
				}
				if (rotation == 1) {
					addFlag(x, 2, (byte) -109, y);
					addFlag(x + 1, 32, (byte) -125, y);
				}
				if (rotation == 2) {
					addFlag(x, 8, (byte) -37, y);
					addFlag(x, 128, (byte) -83, y + 1);
				}
				if (rotation == 3) {
					addFlag(x, 32, (byte) -94, y);
					addFlag(-1 + x, 2, (byte) -32, y);
				}
			}
			// Types 1 and 3 share one layout, pairing the tile with a diagonal neighbour.
			if (type == 1 || type == 3) {
				if (rotation == 0) {
					addFlag(x, 1, (byte) -78, y);
					addFlag(x + 1, 16, (byte) -110, y - 1);
				}
				if (rotation == 1) {
					addFlag(x, 4, (byte) -52, y);
					addFlag(1 + x, 64, (byte) -123, y + 1);
				}
				if (rotation == 2) {
					addFlag(x, 16, (byte) -117, y);
					addFlag(x - 1, 1, (byte) -65, y + 1);
				}
				if (rotation == 3) {
					addFlag(x, 64, (byte) -127, y);
					addFlag(-1 + x, 4, (byte) -85, y - 1);
				}
			}
			// Type 2 combines two adjacent type-0 rotations. For example, rotation 0 writes 130 =
			// 128|2 on the tile, 8 on y-1 and 32 on x+1, which is type-0 rotation 0 plus rotation
			// 1.
			if (type == 2) {
				if (rotation == 0) {
					addFlag(x, 130, (byte) -86, y);
					addFlag(x, 8, (byte) -127, y - 1);
					addFlag(x + 1, 32, (byte) -65, y);
				}
				if (rotation == 1) {
					addFlag(x, 10, (byte) -40, y);
					addFlag(x + 1, 32, (byte) -94, y);
					addFlag(x, 128, (byte) -93, 1 + y);
				}
				if (rotation == 2) {
					addFlag(x, 40, (byte) -28, y);
					addFlag(x, 128, (byte) -19, y + 1);
					addFlag(x - 1, 2, (byte) -108, y);
				}
				if (rotation == 3) {
					addFlag(x, 160, (byte) -35, y);
					addFlag(-1 + x, 2, (byte) -19, y);
					addFlag(x, 8, (byte) -40, -1 + y);
				}
			}
			// The mid layer uses 1024, 4096, 16384 and 65536 (and 512 through 32768 for the
			// diagonal types) in the same positions as the base layer.
			if (hasMid) {
				if (type == 0) {
					if (rotation == 0) {
						addFlag(x, 65536, (byte) -29, y);
						addFlag(x, 4096, (byte) -70, y - 1);
					}
					if (rotation == 1) {
						addFlag(x, 1024, (byte) -126, y);
						addFlag(x + 1, 16384, (byte) -15, y);
					}
					if (rotation == 2) {
						addFlag(x, 4096, (byte) -62, y);
						addFlag(x, 65536, (byte) -117, 1 + y);
					}
					if (rotation == 3) {
						addFlag(x, 16384, (byte) -14, y);
						addFlag(x - 1, 1024, (byte) -16, y);
					}
				}
				if (type == 1 || type == 3) {
					if (rotation == 0) {
						addFlag(x, 512, (byte) -128, y);
						addFlag(x + 1, 8192, (byte) -109, y - 1);
					}
					if (rotation == 1) {
						addFlag(x, 2048, (byte) -27, y);
						addFlag(1 + x, 32768, (byte) -107, 1 + y);
					}
					if (rotation == 2) {
						addFlag(x, 8192, (byte) -98, y);
						addFlag(-1 + x, 512, (byte) -20, 1 + y);
					}
					if (rotation == 3) {
						addFlag(x, 32768, (byte) -90, y);
						addFlag(x - 1, 2048, (byte) -92, -1 + y);
					}
				}
				if (type == 2) {
					if (rotation == 0) {
						addFlag(x, 66560, (byte) -101, y);
						addFlag(x, 4096, (byte) -12, -1 + y);
						addFlag(1 + x, 16384, (byte) -56, y);
					}
					if (rotation == 1) {
						addFlag(x, 5120, (byte) -114, y);
						addFlag(x + 1, 16384, (byte) -13, y);
						addFlag(x, 65536, (byte) -46, y + 1);
					}
					if (rotation == 2) {
						addFlag(x, 20480, (byte) -26, y);
						addFlag(x, 65536, (byte) -58, 1 + y);
						addFlag(-1 + x, 1024, (byte) -102, y);
					}
					if (rotation == 3) {
						addFlag(x, 81920, (byte) -38, y);
						addFlag(x - 1, 1024, (byte) -126, y);
						addFlag(x, 4096, (byte) -19, -1 + y);
					}
				}
			}
			// The high layer repeats the geometry with bits from 4194304 up to 536870912;
			// 545259520 here is 536870912 + 8388608.
			if (hasHigh) {
				if (type == 0) {
					if (rotation == 0) {
						addFlag(x, 536870912, (byte) -22, y);
						addFlag(x, 33554432, (byte) -73, y - 1);
					}
					if (rotation == 1) {
						addFlag(x, 8388608, (byte) -83, y);
						addFlag(1 + x, 134217728, (byte) -93, y);
					}
					if (rotation == 2) {
						addFlag(x, 33554432, (byte) -43, y);
						addFlag(x, 536870912, (byte) -20, y + 1);
					}
					if (rotation == 3) {
						addFlag(x, 134217728, (byte) -41, y);
						addFlag(x - 1, 8388608, (byte) -106, y);
					}
				}
				if (type == 1 || type == 3) {
					if (rotation == 0) {
						addFlag(x, 4194304, (byte) -67, y);
						addFlag(1 + x, 67108864, (byte) -75, y - 1);
					}
					if (rotation == 1) {
						addFlag(x, 16777216, (byte) -89, y);
						addFlag(1 + x, 268435456, (byte) -48, 1 + y);
					}
					if (rotation == 2) {
						addFlag(x, 67108864, (byte) -87, y);
						addFlag(-1 + x, 4194304, (byte) -126, 1 + y);
					}
					if (rotation == 3) {
						addFlag(x, 268435456, (byte) -88, y);
						addFlag(-1 + x, 16777216, (byte) -64, -1 + y);
					}
				}
				if (type == 2) {
					if (rotation == 0) {
						addFlag(x, 545259520, (byte) -97, y);
						addFlag(x, 33554432, (byte) -49, -1 + y);
						addFlag(1 + x, 134217728, (byte) -41, y);
					}
					if (rotation == 1) {
						addFlag(x, 41943040, (byte) -123, y);
						addFlag(x + 1, 134217728, (byte) -123, y);
						addFlag(x, 536870912, (byte) -30, y + 1);
					}
					if (rotation == 2) {
						addFlag(x, 167772160, (byte) -128, y);
						addFlag(x, 536870912, (byte) -63, 1 + y);
						addFlag(x - 1, 8388608, (byte) -17, y);
					}
					if (rotation == 3) {
						addFlag(x, 671088640, (byte) -12, y);
						addFlag(-1 + x, 8388608, (byte) -14, y);
						addFlag(x, 33554432, (byte) -18, y - 1);
					}
				}
			}
		}
	}

	/**
	 * Builds the reflective wrapper through a (Component, boolean) constructor. Any Throwable,
	 * including the NoClassDefFoundError from getClassByName, falls back to PlainAwtWrapper.
	 */
	static final StringChecker createAwtWrapper(boolean flag, byte unused, Component component) {
		wrapperCount++;
		try {
			// The constructor is looked up by parameter types (Component, boolean primitive). The
			// java.awt.Component class is resolved on the first call only and then reused.
			Constructor constructor = Class.forName("Class72_Sub2").getDeclaredConstructor(cachedComponentClass != null ? cachedComponentClass : (cachedComponentClass = getClassByName("java.awt.Component")), Boolean.TYPE);
			// The flag is boxed for newInstance, and reflection unboxes it to the primitive
			// parameter.
			return (StringChecker) constructor.newInstance(component, new Boolean(flag));
		} catch (Throwable throwable) {
			if (unused >= -106)
				CLIENT_SETVARC_LARGE = null;
			return new PlainAwtWrapper(component, flag);
		}
	}

	// clears the wall flags that addWallFlags sets
	final void removeWallFlags(int y, byte key, boolean hasMid, int x, int type, boolean hasHigh, int rotation) {
		// Applies the same shift as addWallFlags, so a call with identical arguments targets the
		// same cells.
		y -= offsetY;
		removeWallCount++;
		x -= offsetX;
		// The base wall bits are cleared with no key check, unlike addWallFlags, where key gates
		// every write.
		if (type == 0) {
			if (rotation == 0) {
				removeFlags(x, false, 128, y);
				removeFlags(x, false, 8, y - 1);
			}
			if (rotation == 1) {
				removeFlags(x, false, 2, y);
				removeFlags(1 + x, false, 32, y);
			}
			if (rotation == 2) {
				removeFlags(x, false, 8, y);
				removeFlags(x, false, 128, y + 1);
			}
			if (rotation == 3) {
				removeFlags(x, false, 32, y);
				removeFlags(-1 + x, false, 2, y);
			}
		}
		if (type == 1 || type == 3) {
			if (rotation == 0) {
				removeFlags(x, false, 1, y);
				removeFlags(1 + x, false, 16, -1 + y);
			}
			if (rotation == 1) {
				removeFlags(x, false, 4, y);
				removeFlags(1 + x, false, 64, 1 + y);
			}
			if (rotation == 2) {
				removeFlags(x, false, 16, y);
				removeFlags(-1 + x, false, 1, 1 + y);
			}
			if (rotation == 3) {
				removeFlags(x, false, 64, y);
				removeFlags(-1 + x, false, 4, y - 1);
			}
		}
		if (type == 2) {
			if (rotation == 0) {
				removeFlags(x, false, 130, y);
				removeFlags(x, false, 8, y - 1);
				removeFlags(1 + x, false, 32, y);
			}
			if (rotation == 1) {
				removeFlags(x, false, 10, y);
				removeFlags(x + 1, false, 32, y);
				removeFlags(x, false, 128, 1 + y);
			}
			if (rotation == 2) {
				removeFlags(x, false, 40, y);
				removeFlags(x, false, 128, 1 + y);
				removeFlags(-1 + x, false, 2, y);
			}
			if (rotation == 3) {
				removeFlags(x, false, 160, y);
				removeFlags(-1 + x, false, 2, y);
				removeFlags(x, false, 8, y - 1);
			}
		}
		// The mid and high layers are cleared only when key is -32.
		if (key == -32) {
			if (hasMid) {
				if (type == 0) {
					if (rotation == 0) {
						removeFlags(x, false, 65536, y);
						removeFlags(x, false, 4096, -1 + y);
					}
					if (rotation == 1) {
						removeFlags(x, false, 1024, y);
						removeFlags(x + 1, false, 16384, y);
					}
					if (rotation == 2) {
						removeFlags(x, false, 4096, y);
						removeFlags(x, false, 65536, 1 + y);
					}
					if (rotation == 3) {
						removeFlags(x, false, 16384, y);
						removeFlags(-1 + x, false, 1024, y);
					}
				}
				if (type == 1 || type == 3) {
					if (rotation == 0) {
						removeFlags(x, false, 512, y);
						removeFlags(x + 1, false, 8192, -1 + y);
					}
					if (rotation == 1) {
						removeFlags(x, false, 2048, y);
						removeFlags(x + 1, false, 32768, 1 + y);
					}
					if (rotation == 2) {
						removeFlags(x, false, 8192, y);
						removeFlags(-1 + x, false, 512, y + 1);
					}
					if (rotation == 3) {
						removeFlags(x, false, 32768, y);
						removeFlags(-1 + x, false, 2048, y - 1);
					}
				}
				if (type == 2) {
					if (rotation == 0) {
						removeFlags(x, false, 66560, y);
						removeFlags(x, false, 4096, y - 1);
						removeFlags(x + 1, false, 16384, y);
					}
					if (rotation == 1) {
						removeFlags(x, false, 5120, y);
						removeFlags(x + 1, false, 16384, y);
						removeFlags(x, false, 65536, y + 1);
					}
					if (rotation == 2) {
						removeFlags(x, false, 20480, y);
						removeFlags(x, false, 65536, y + 1);
						removeFlags(x - 1, false, 1024, y);
					}
					if (rotation == 3) {
						removeFlags(x, false, 81920, y);
						removeFlags(x - 1, false, 1024, y);
						removeFlags(x, false, 4096, y - 1);
					}
				}
			}
			if (hasHigh) {
				if (type == 0) {
					if (rotation == 0) {
						removeFlags(x, false, 536870912, y);
						removeFlags(x, false, 33554432, y - 1);
					}
					if (rotation == 1) {
						removeFlags(x, false, 8388608, y);
						removeFlags(x + 1, false, 134217728, y);
					}
					if (rotation == 2) {
						removeFlags(x, false, 33554432, y);
						removeFlags(x, false, 536870912, y + 1);
					}
					if (rotation == 3) {
						removeFlags(x, false, 134217728, y);
						removeFlags(x - 1, false, 8388608, y);
					}
				}
				if (type == 1 || type == 3) {
					if (rotation == 0) {
						removeFlags(x, false, 4194304, y);
						removeFlags(x + 1, false, 67108864, y - 1);
					}
					if (rotation == 1) {
						removeFlags(x, false, 16777216, y);
						removeFlags(x + 1, false, 268435456, y + 1);
					}
					if (rotation == 2) {
						removeFlags(x, false, 67108864, y);
						removeFlags(x - 1, false, 4194304, y + 1);
					}
					if (rotation == 3) {
						removeFlags(x, false, 268435456, y);
						removeFlags(x - 1, false, 16777216, y - 1);
					}
				}
				if (type == 2) {
					if (rotation == 0) {
						removeFlags(x, false, 545259520, y);
						removeFlags(x, false, 33554432, y - 1);
						removeFlags(x + 1, false, 134217728, y);
					}
					if (rotation == 1) {
						removeFlags(x, false, 41943040, y);
						removeFlags(x + 1, false, 134217728, y);
						removeFlags(x, false, 536870912, y + 1);
					}
					if (rotation == 2) {
						removeFlags(x, false, 167772160, y);
						removeFlags(x, false, 536870912, y + 1);
						removeFlags(x - 1, false, 8388608, y);
					}
					if (rotation == 3) {
						removeFlags(x, false, 671088640, y);
						removeFlags(x - 1, false, 8388608, y);
						removeFlags(x, false, 33554432, y - 1);
					}
				}
			}
		}
	}

	/**
	 * Like canWalk, but for an object occupying a size-by-size footprint, checked by type (6, 7 or
	 * 8) and rotation. Any other type yields false after the footprint test.
	 */
	final boolean canReachRectangle(int x, int type, int y, int size, int unused, int targetY, int targetX, int rotation) {
		rectReachCount++;
		if (size == 1) {
			if (x == targetX && y == targetY) {
				return true;
			}
		} else if (targetX <= x && x <= size + targetX - 1 && y <= targetY && -1 + (y - -size) >= targetY) {
			return true;
		}
		// Every coordinate shifts by the same amounts, so the comparisons below stay as they were
		// and only the flag indices change.
		y -= offsetX;
		targetY -= offsetX;
		x -= offsetY;
		targetX -= offsetY;
		if (size == 1) {
			if (type == 6 || type == 7) {
				// Type 7 is handled as type 6 turned by half a turn. For example, rotation 3
				// becomes (3+2)&3 = 1.
				if (type == 7) {
					rotation = 3 & 2 + rotation;
				}
				if (rotation == 0) {
					if (1 + x == targetX && targetY == y && (flags[targetX][y] & 0x80) == 0) {
						return true;
					}
					if (targetX == x && -1 + targetY == y && (flags[targetX][y] & 2) == 0) {
						return true;
					}
				} else if (rotation == 1) {
					if (x - 1 == targetX && y == targetY && (flags[targetX][y] & 8) == 0) {
						return true;
					}
					if (targetX == x && -1 + targetY == y && (2 & flags[targetX][y]) == 0) {
						return true;
					}
				} else if (rotation == 2) {
					if (x - 1 == targetX && y == targetY && (flags[targetX][y] & 8) == 0) {
						return true;
					}
					if (targetX == x && y == targetY + 1 && (0x20 & flags[targetX][y]) == 0) {
						return true;
					}
				} else if (rotation == 3) {
					if (1 + x == targetX && y == targetY && (0x80 & flags[targetX][y]) == 0) {
						return true;
					}
					if (x == targetX && y == targetY + 1 && (flags[targetX][y] & 0x20) == 0) {
						return true;
					}
				}
			}
			// Type 8 accepts all four sides, each gated by one wall bit: 0x20, 2, 8 or 0x80.
			if (type == 8) {
				if (targetX == x && targetY + 1 == y && (flags[targetX][y] & 0x20) == 0) {
					return true;
				}
				if (x == targetX && -1 + targetY == y && (2 & flags[targetX][y]) == 0) {
					return true;
				}
				if (targetX == x - 1 && y == targetY && (flags[targetX][y] & 8) == 0) {
					return true;
				}
				if (targetX == x + 1 && targetY == y && (flags[targetX][y] & 0x80) == 0) {
					return true;
				}
			}
		} else {
			// endX is measured from targetX while endY is measured from y.
			int endX = size + targetX - 1;
			int endY = size + y - 1;
			if (type == 6 || type == 7) {
				if (type == 7) {
					rotation = 3 & rotation + 2;
				}
				if (rotation == 0) {
					if (x + 1 == targetX && targetY >= y && endY >= targetY && (0x80 & flags[targetX][targetY]) == 0) {
						return true;
					}
					if (x >= targetX && x <= endX && y == -size + targetY && (flags[x][endY] & 2) == 0) {
						return true;
					}
				} else if (rotation == 1) {
					if (x + -size == targetX && y <= targetY && endY >= targetY && (8 & flags[endX][targetY]) == 0) {
						return true;
					}
					if (x >= targetX && x <= endX && y == -size + targetY && (flags[x][endY] & 2) == 0) {
						return true;
					}
				} else if (rotation == 2) {
					if (targetX == -size + x && targetY >= y && targetY <= endY && (8 & flags[endX][targetY]) == 0) {
						return true;
					}
					if (targetX <= x && x <= endX && 1 + targetY == y && (0x20 & flags[x][y]) == 0) {
						return true;
					}
				} else if (rotation == 3) {
					if (targetX == x + 1 && y <= targetY && targetY <= endY && (0x80 & flags[targetX][targetY]) == 0) {
						return true;
					}
					if (x >= targetX && endX >= x && 1 + targetY == y && (flags[x][y] & 0x20) == 0) {
						return true;
					}
				}
			}
			if (type == 8) {
				if (targetX <= x && x <= endX && y == targetY + 1 && (flags[x][y] & 0x20) == 0) {
					return true;
				}
				if (targetX <= x && endX >= x && y == targetY + -size && (2 & flags[x][endY]) == 0) {
					return true;
				}
				if (x - size == targetX && targetY >= y && endY >= targetY && (8 & flags[endX][targetY]) == 0) {
					return true;
				}
				if (targetX == 1 + x && y <= targetY && endY >= targetY && (0x80 & flags[targetX][targetY]) == 0) {
					return true;
				}
			}
		}
		if (unused <= 67) {
			CLIENT_SETVARC_LARGE = null;
		}
		return false;
	}

	/**
	 * Clears bit 0x40000 (-262145 is its complement), the bit setBlockedFlag sets.
	 */
	final void removeFlagAt(int key, int x, int y) {
		y -= offsetY;
		// A key other than 2883842 only stores -107 in lastFlagValue. The clear below happens
		// either way.
		if (key != 2883842) {
			lastFlagValue = -107;
		}
		clearFlagCount++;
		x -= offsetX;
		flags[y][x] = IntMaskOps.andMask(flags[y][x], -262145);
	}

	/**
	 * Resolves a class by name and prints the name to standard output first.
	 */
	static Class getClassByName(String name) {
		try {
			System.out.println(name);
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			// The checked ClassNotFoundException is rethrown as an Error, so callers need no
			// throws clause. createAwtWrapper's Throwable catch still intercepts it.
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

	/**
	 * The number of entries in the last world list.
	 */
	static int entryCount;
}
