final class RenderAnimDefinitions {
	static int decodeCalls;
	int hitmarkSpriteId = -1;
	int field37;
	int field35;
	int field34 = 0;
	int field47;
	static int setPendingFrameCalls;
	static int pickAlternateIdCalls;
	int field49;
	int field36;
	int field39;
	int field3;
	int field8;
	int field26a;
	int field48;
	int field26b;
	int field54a;
	int field50;
	int healthBarSpriteId = -1;
	int field45;
	int field51;
	int field46;
	int[] weights;
	int field9;
	static int renderState;
	private int weightTotal;
	int field4;
	int field31;
	boolean flag53;
	static int renderCalls;
	int field54b;
	int field2;
	int[] alternateIds;
	int[][] data27;
	int field7;
	int field43;
	int primaryId;
	int field32;
	int field29;
	static int bodyCalls;
	int field5;
	int field38;
	int field30;
	int secondaryId;
	int[] opcode28Ids;
	static int containsCalls;
	int field44;
	int field33;
	int field6;
	int field40;
	static int[][][] tables = null;

	final int pickAlternateId(boolean setDefault) {
		pickAlternateIdCalls++;
		// An explicit primary id always wins, so the alternate table and the setDefault side
		// effect are only reached when primaryId is -1.
		if (primaryId != -1) {
			return primaryId;
		}
		if (setDefault) {
			field43 = 31;
		}
		if (alternateIds != null) {
			// weighted random pick among the alternate ids
			int roll = (int) (Math.random() * weightTotal);
			int index = 0;
			// Walks the cumulative weights until roll falls inside one slot. With weights 3,1,2
			// (weightTotal 6), a roll of 0-2 picks index 0, 3 picks index 1 and 4-5 picks index 2.
			// A weightTotal of 0 makes roll 0 and reads weights[0], which fails on an empty table.
			for (; roll >= weights[index]; roll -= weights[index], index++) {
				;
			}
			return alternateIds[index];
		}
		return -1;
	}

	static final void setPendingFrame(int id, int frame, int subId) {
		setPendingFrameCalls++;
		AnimTask animator = AnimTaskFactory.create(id, subId, id ^ 0x53a0d3e7);
		animator.setEnabled(true);
		animator.frame = frame;
	}

	final boolean containsId(int mode, int id) {
		containsCalls++;
		// -1 is the "none" sentinel, so it never matches even when primaryId or an alternate id is
		// also -1.
		if (id == -1) {
			return false;
		}
		if (primaryId == id) {
			return true;
		}
		if (alternateIds != null) {
			for (int index = 0; index < alternateIds.length; index++) {
				if (alternateIds[index] == id) {
					return true;
				}
			}
		}
		if (mode != 4) {
			readBody(null, (byte) -68);
		}
		return false;
	}

	static final void renderScene(byte check) {
		// Brightness raises the base ambient level of 0.7 by 0.1 per step before it is scaled by
		// the global intensity. For example, brightness 3 gives 1.0 × intensity.
		GraphicsToolkit.graphics_toolkit.ha((0.7F + GameSettings.preferences.brightness * 0.1F) * Lighting.intensity);
		renderCalls++;
		// Tile coordinates are shifted left by 2, which multiplies them by 4 to match the
		// renderer's units.
		GraphicsToolkit.graphics_toolkit.YA(ColourOverlay.lightColour, CameraY.currentSunIntensity, PacketCache.ambient, TileX.value << 2, TileY.value << 2, TileZ.value << 2);
		if (check > -24) {
			renderState = 99;
		}
		GraphicsToolkit.graphics_toolkit.applyLighting(SceneConfig.lighting);
	}

	final void readBody(Packet stream, byte check) {
		bodyCalls++;
		// Opcodes are read until a 0 terminator. Each opcode reads only its own payload, and an
		// unlisted opcode reads nothing, so an unknown opcode leaves the stream misaligned.
		for (;;) {
			int opcode = stream.readUByte(-93);
			if (opcode == 0) {
				break;
			}
			decodeOpcode(true, stream, opcode);
		}
		if (check != 15) {
			opcode28Ids = null;
		}
	}

	public static void resetTables(int check) {
		tables = null;
		if (check != -1) {
			setPendingFrame(119, 98, 51);
		}
	}

	static final boolean checkTerrainFlag(int level, int x, int y) {
		// cached result per tile: positive stamp means visible, negative means hidden
		int flag = Server.tileVisibility[level][x][y];
		if (flag == -VisibilityFlags.stamp) {
			return false;
		}
		if (flag == VisibilityFlags.stamp) {
			return true;
		}
		// Converts tile coordinates to fine units. Corners are inset by one unit, so the samples
		// stay inside this tile and do not fall on a neighbour's edge.
		int baseX = x << RenderCommandSub1.tileShift;
		int baseY = y << RenderCommandSub1.tileShift;
		// The test needs the tile's four inset corners, three of its edge midpoints and its centre
		// all to be visible. Any single failure marks the tile hidden, and the check stops at the
		// first failure.
		if (TileChecker.isClear(1 + baseX, TerrainRenderer.terrainArray[level].JA(x, y), 1 + baseY) && TileChecker.isClear(-1 + baseX + TileConstants.tileSize, TerrainRenderer.terrainArray[level].JA(1 + x, y), 1 + baseY) && TileChecker.isClear(-1 + baseX + TileConstants.tileSize, TerrainRenderer.terrainArray[level].JA(x + 1, 1 + y), baseY - 1 + TileConstants.tileSize) && TileChecker.isClear(1 + baseX, TerrainRenderer.terrainArray[level].JA(x, 1 + y), baseY - 1 + TileConstants.tileSize) && TileChecker.isClear(baseX + TileMetrics.halfTileSize, TerrainRenderer.terrainArray[level].JA(x, y), 1 + baseY) && TileChecker.isClear(baseX + TileConstants.tileSize - 1, TerrainRenderer.terrainArray[level].JA(x + 1, y), baseY + TileMetrics.halfTileSize) && TileChecker.isClear(baseX + TileMetrics.halfTileSize, TerrainRenderer.terrainArray[level].JA(x, y + 1), baseY - 1 + TileConstants.tileSize) && TileChecker.isClear(-1 + baseX + TileConstants.tileSize, TerrainRenderer.terrainArray[level].JA(x, y), baseY + TileMetrics.halfTileSize) && TileChecker.isClear(baseX + TileMetrics.halfTileSize, TerrainRenderer.terrainArray[level].JA(x, y), baseY + TileMetrics.halfTileSize)) {
			Server.tileVisibility[level][x][y] = VisibilityFlags.stamp;
			return true;
		}
		Server.tileVisibility[level][x][y] = -VisibilityFlags.stamp;
		return false;
	}

	private final void decodeOpcode(boolean checked, Packet stream, int opcode) {
		if (!checked) {
			setPendingFrame(8, -34, 21);
		}
		decodeCalls++;
		if (opcode != 1) {
			if (opcode == 2) {
				field2 = stream.readUShort((byte) -91);
			} else if (opcode == 3) {
				field3 = stream.readUShort((byte) -69);
			} else if (opcode == 4) {
				field4 = stream.readUShort((byte) -127);
			} else if (opcode == 5) {
				field5 = stream.readUShort((byte) -114);
			} else if (opcode == 6) {
				field6 = stream.readUShort((byte) -16);
			} else if (opcode == 7) {
				field7 = stream.readUShort((byte) -80);
			} else if (opcode == 8) {
				field8 = stream.readUShort((byte) -68);
			} else if (opcode == 9) {
				field9 = stream.readUShort((byte) -53);
			} else if (opcode == 26) {
				// Each byte is scaled by 4, so the stored range is 0-1020. The short cast does not
				// change values in that range.
				field26a = (short) (stream.readUByte(-58) * 4);
				field26b = (short) (4 * stream.readUByte(83));
			} else if (opcode == 27) {
				if (data27 == null) {
					// The table is created lazily, so several opcode-27 entries fill one shared
					// table.
					data27 = new int[12][];
				}
				int index = stream.readUByte(118);
				// index comes straight from the stream. A value of 12 or more overflows the
				// 12-slot table, and repeating an index replaces that slot.
				data27[index] = new int[6];
				for (int component = 0; component < 6; component++) {
					data27[index][component] = stream.readShort(4);
				}
			} else if (opcode == 28) {
				opcode28Ids = new int[12];
				for (int index = 0; index < 12; index++) {
					opcode28Ids[index] = stream.readUByte(96);
					// 255 is the byte marker for an empty slot, and it is stored as -1.
					if (opcode28Ids[index] == 255) {
						opcode28Ids[index] = -1;
					}
				}
			} else if (opcode == 29) {
				field29 = stream.readUByte(-123);
			} else if (opcode == 30) {
				field30 = stream.readUShort((byte) -115);
			} else if (opcode == 31) {
				field31 = stream.readUByte(-108);
			} else if (opcode == 32) {
				field32 = stream.readUShort((byte) -21);
			} else if (opcode == 33) {
				field33 = stream.readShort(4);
			} else if (opcode == 34) {
				field34 = stream.readUByte(109);
			} else if (opcode == 35) {
				field35 = stream.readUShort((byte) -100);
			} else if (opcode == 36) {
				field36 = stream.readShort(4);
			} else if (opcode == 37) {
				field37 = stream.readUByte(95);
			} else if (opcode == 38) {
				field38 = stream.readUShort((byte) -12);
			} else if (opcode == 39) {
				field39 = stream.readUShort((byte) -72);
			} else if (opcode == 40) {
				field40 = stream.readUShort((byte) -94);
			} else if (opcode == 41) {
				healthBarSpriteId = stream.readUShort((byte) -117);
			} else if (opcode == 42) {
				hitmarkSpriteId = stream.readUShort((byte) -88);
			} else if (opcode == 43) {
				field43 = stream.readUShort((byte) -19);
			} else if (opcode == 44) {
				field44 = stream.readUShort((byte) -110);
			} else if (opcode == 45) {
				field45 = stream.readUShort((byte) -18);
			} else if (opcode == 46) {
				field46 = stream.readUShort((byte) -77);
			} else if (opcode == 47) {
				field47 = stream.readUShort((byte) -83);
			} else if (opcode == 48) {
				field48 = stream.readUShort((byte) -33);
			} else if (opcode == 49) {
				field49 = stream.readUShort((byte) -107);
			} else if (opcode == 50) {
				field50 = stream.readUShort((byte) -32);
			} else if (opcode == 51) {
				field51 = stream.readUShort((byte) -32);
			} else if (opcode == 52) {
				int count = stream.readUByte(94);
				weights = new int[count];
				alternateIds = new int[count];
				for (int index = 0; count > index; index++) {
					alternateIds[index] = stream.readUShort((byte) -35);
					int weight = stream.readUByte(122);
					weights[index] = weight;
					// weightTotal is only ever added to, so a second opcode 52 in the same
					// definition replaces the tables but keeps the old weights in the sum. A roll
					// can then run past the last index.
					weightTotal += weight;
				}
			} else if (opcode == 53) {
				// The flag defaults to true in the constructor, and this opcode only ever clears
				// it.
				flag53 = false;
			} else if (opcode == 54) {
				// Shifting by 6 scales each byte by 64, so the stored range is 0-16320.
				field54a = stream.readUByte(-68) << 6;
				field54b = stream.readUByte(79) << 6;
			}
		} else {
			primaryId = stream.readUShort((byte) -56);
			secondaryId = stream.readUShort((byte) -31);
			// 65535 is the unsigned-short marker for "none", and it is mapped to the -1 sentinel
			// used everywhere else in this class.
			if (secondaryId == 65535) {
				secondaryId = -1;
			}
			if (primaryId == 65535) {
				primaryId = -1;
			}
		}
	}

	public RenderAnimDefinitions() {
		field48 = -1;
		field36 = 0;
		field26a = 0;
		weights = null;
		field47 = -1;
		field7 = -1;
		alternateIds = null;
		field50 = -1;
		field54a = 0;
		field37 = -1;
		field46 = -1;
		field31 = 0;
		field2 = -1;
		field35 = 0;
		field9 = -1;
		field51 = -1;
		field54b = 0;
		field26b = 0;
		field32 = 0;
		field45 = -1;
		flag53 = true;
		field4 = -1;
		weightTotal = 0;
		field29 = 0;
		field49 = -1;
		primaryId = -1;
		field3 = -1;
		secondaryId = -1;
		field44 = -1;
		field5 = -1;
		field38 = -1;
		field40 = -1;
		field39 = -1;
		field43 = -1;
		field30 = 0;
		field6 = -1;
		field33 = 0;
		field8 = -1;
	}

	static int movementAnim;
	int walkAnim = -1;
	int walkBackAnim = -1;
	int walkLeftAnim = -1;
	int walkRightAnim = -1;
	int runAnim = -1;
	int runBackAnim = -1;
	int runLeftAnim = -1;
	int runRightAnim = -1;
	int speed = -1;
	int footprintWidth;
	int footprintLength;
	int maxPitch;
	int maxRoll;
	int pitchStep;
	int rollStep;
	int standAnim = -1;

	/**
	 * Called when the scene is refreshed: drops the cached tables so they are built again for the
	 * new scene.
	 */
	static final void resetCache(byte check) {
		resetTables(-1);
	}
	// A value per level and 8-tile block of the scene, made when the map size changes.
	static int[][][] blockLevels;
}
