/**
 * Holds one decoded movement definition: readBody reads opcodes from a Packet until a zero opcode
 * and passes each one to decodeOpcode. decodeOpcode fills the animation ids, the primary and
 * secondary ids, the weighted list of alternate ids and the numbered fields; anything not sent
 * keeps the constructor's default of -1 or 0. pickAlternateId and containsId then query that
 * decoded state: the first returns the primary id or a weighted random alternate, and the second
 * tests whether an id is listed. The static methods need no instance: renderScene sends brightness
 * and sun lighting to the shared graphics toolkit, checkTerrainFlag tests a tile and caches the
 * result in Server.tileVisibility, and setPendingFrame, resetTables and resetCache start an
 * AnimTask or drop the static tables. Static counters record how often six of the methods run.
 */
final class RenderAnimDefinitions {
	static int decodeCalls;
	int hitmarkSpriteId = -1;
	int speed;
	int field35;
	int field34 = 0;
	int slowWalkRightAnim;
	static int setPendingFrameCalls;
	static int pickAlternateIdCalls;
	int slowWalkTurnRightAnim;
	int field36;
	int walkTurnRightAnim;
	int walkBackAnim;
	int runLeftAnim;
	int field26a;
	int slowWalkTurnLeftAnim;
	int field26b;
	int field54a;
	int standTurnLeftAnim;
	int healthBarSpriteId = -1;
	int slowWalkBackAnim;
	int standTurnRightAnim;
	int slowWalkLeftAnim;
	/**
	 * Runs parallel to alternateIds: weights[i] is the relative chance of alternateIds[i], and
	 * both arrays are created together by opcode 52.
	 */
	int[] weights;
	int runRightAnim;
	static int renderState;
	/**
	 * Sum of every weight read by opcode 52, used as the exclusive upper bound of the random roll
	 * in pickAlternateId.
	 */
	private int weightTotal;
	int walkLeftAnim;
	int field31;
	boolean flag53;
	static int renderCalls;
	int field54b;
	int walkAnim;
	int[] alternateIds;
	int[][] data27;
	int runBackAnim;
	int runTurnRightAnim;
	int primaryId;
	int field32;
	int field29;
	static int bodyCalls;
	int walkRightAnim;
	int walkTurnLeftAnim;
	int field30;
	int secondaryId;
	int[] opcode28Ids;
	static int containsCalls;
	int slowWalkAnim;
	int field33;
	int runAnim;
	int runTurnLeftAnim;
	static int[][][] tables = null;

	final int pickAlternateId(boolean setDefault) {
		pickAlternateIdCalls++;
		// A primary id set by opcode 1 always wins, so the alternates are only consulted when it
		// is -1.
		if (primaryId != -1) {
			return primaryId;
		}
		if (setDefault) {
			runTurnRightAnim = 31;
		}
		if (alternateIds != null) {
			// weighted random pick among the alternate ids
			int roll = (int) (Math.random() * weightTotal);
			int index = 0;
			for (; roll >= weights[index]; roll -= weights[index], index++) {
				;
			}
			return alternateIds[index];
		}
		// No primary id and no alternates means there is no id to give, reported as -1.
		return -1;
	}

	static final void setPendingFrame(int id, int frame, int subId) {
		setPendingFrameCalls++;
		// The third argument is derived from id by an XOR with a fixed constant, so equal ids
		// always produce equal values.
		AnimTask animator = AnimTaskFactory.create(id, subId, id ^ 0x53a0d3e7);
		animator.setEnabled(true);
		animator.frame = frame;
	}

	final boolean containsId(int mode, int id) {
		containsCalls++;
		// -1 is the "none" marker throughout this class, so it is rejected first; otherwise it
		// would match an unset primaryId.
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
		// The brightness preference scales the light factor in steps of 0.1 from a base of 0.7.
		// For example, brightness 3 gives (0.7+0.3)*intensity, which is exactly the current
		// intensity.
		GraphicsToolkit.graphics_toolkit.ha((0.7F + GameSettings.preferences.brightness * 0.1F) * Lighting.intensity);
		renderCalls++;
		// The three tile coordinates are shifted left by 2, which multiplies each one by 4 before
		// it is passed on.
		GraphicsToolkit.graphics_toolkit.YA(ColourOverlay.lightColour, CameraY.currentSunIntensity, PacketCache.ambient, TileX.value << 2, TileY.value << 2, TileZ.value << 2);
		if (check > -24) {
			renderState = 99;
		}
		GraphicsToolkit.graphics_toolkit.applyLighting(SceneConfig.lighting);
	}

	final void readBody(Packet stream, byte check) {
		bodyCalls++;
		for (;;) {
			// A zero byte ends the definition. Every other byte is an opcode whose payload
			// decodeOpcode reads next, so the stream must hold complete opcode records.
			int opcode = stream.readUByte(-93);
			if (opcode == 0) {
				break;
			}
			decodeOpcode(true, stream, opcode);
		}
		// Unless check is 15, the twelve values read by opcode 28 are discarded once decoding
		// finishes.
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
		// Tile coordinates become fine coordinates by the tile shift. For example, a shift of 7
		// and x=3 give baseX 384.
		int baseX = x << TileShiftHolder.tileShift;
		int baseY = y << TileShiftHolder.tileShift;
		// The tile passes only if all nine sample points are clear: the four corners pulled one
		// unit inward, the four edge midpoints, and the centre. Each point pairs its fine x and y
		// with the JA value of the terrain level for a nearby tile corner, and the && chain stops
		// at the first point that fails.
		if (TileChecker.isClear(1 + baseX, TerrainRenderer.terrainArray[level].JA(x, y), 1 + baseY) && TileChecker.isClear(-1 + baseX + TileConstants.tileSize, TerrainRenderer.terrainArray[level].JA(1 + x, y), 1 + baseY) && TileChecker.isClear(-1 + baseX + TileConstants.tileSize, TerrainRenderer.terrainArray[level].JA(x + 1, 1 + y), baseY - 1 + TileConstants.tileSize) && TileChecker.isClear(1 + baseX, TerrainRenderer.terrainArray[level].JA(x, 1 + y), baseY - 1 + TileConstants.tileSize) && TileChecker.isClear(baseX + TileMetrics.halfTileSize, TerrainRenderer.terrainArray[level].JA(x, y), 1 + baseY) && TileChecker.isClear(baseX + TileConstants.tileSize - 1, TerrainRenderer.terrainArray[level].JA(x + 1, y), baseY + TileMetrics.halfTileSize) && TileChecker.isClear(baseX + TileMetrics.halfTileSize, TerrainRenderer.terrainArray[level].JA(x, y + 1), baseY - 1 + TileConstants.tileSize) && TileChecker.isClear(-1 + baseX + TileConstants.tileSize, TerrainRenderer.terrainArray[level].JA(x, y), baseY + TileMetrics.halfTileSize) && TileChecker.isClear(baseX + TileMetrics.halfTileSize, TerrainRenderer.terrainArray[level].JA(x, y), baseY + TileMetrics.halfTileSize)) {
			// The positive stamp caches a visible result, so later calls for this tile return at
			// the early check without sampling again.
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
				walkAnim = stream.readUShort((byte) -91);
			} else if (opcode == 3) {
				walkBackAnim = stream.readUShort((byte) -69);
			} else if (opcode == 4) {
				walkLeftAnim = stream.readUShort((byte) -127);
			} else if (opcode == 5) {
				walkRightAnim = stream.readUShort((byte) -114);
			} else if (opcode == 6) {
				runAnim = stream.readUShort((byte) -16);
			} else if (opcode == 7) {
				runBackAnim = stream.readUShort((byte) -80);
			} else if (opcode == 8) {
				runLeftAnim = stream.readUShort((byte) -68);
			} else if (opcode == 9) {
				runRightAnim = stream.readUShort((byte) -53);
			} else if (opcode == 26) {
				// Each byte is multiplied by 4 and stored as a short. For example, a byte of 200
				// becomes 800.
				field26a = (short) (stream.readUByte(-58) * 4);
				field26b = (short) (4 * stream.readUByte(83));
			} else if (opcode == 27) {
				if (data27 == null) {
					data27 = new int[12][];
				}
				// The slot index must be below 12, because data27 has twelve entries; a larger
				// byte throws ArrayIndexOutOfBoundsException. A repeated index replaces the
				// earlier six values.
				int index = stream.readUByte(118);
				data27[index] = new int[6];
				for (int component = 0; component < 6; component++) {
					data27[index][component] = stream.readShort(4);
				}
			} else if (opcode == 28) {
				opcode28Ids = new int[12];
				for (int index = 0; index < 12; index++) {
					opcode28Ids[index] = stream.readUByte(96);
					// A byte of 255 is stored as -1, the class's "none" marker.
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
				speed = stream.readUByte(95);
			} else if (opcode == 38) {
				walkTurnLeftAnim = stream.readUShort((byte) -12);
			} else if (opcode == 39) {
				walkTurnRightAnim = stream.readUShort((byte) -72);
			} else if (opcode == 40) {
				runTurnLeftAnim = stream.readUShort((byte) -94);
			} else if (opcode == 41) {
				healthBarSpriteId = stream.readUShort((byte) -117);
			} else if (opcode == 42) {
				hitmarkSpriteId = stream.readUShort((byte) -88);
			} else if (opcode == 43) {
				runTurnRightAnim = stream.readUShort((byte) -19);
			} else if (opcode == 44) {
				slowWalkAnim = stream.readUShort((byte) -110);
			} else if (opcode == 45) {
				slowWalkBackAnim = stream.readUShort((byte) -18);
			} else if (opcode == 46) {
				slowWalkLeftAnim = stream.readUShort((byte) -77);
			} else if (opcode == 47) {
				slowWalkRightAnim = stream.readUShort((byte) -83);
			} else if (opcode == 48) {
				slowWalkTurnLeftAnim = stream.readUShort((byte) -33);
			} else if (opcode == 49) {
				slowWalkTurnRightAnim = stream.readUShort((byte) -107);
			} else if (opcode == 50) {
				standTurnLeftAnim = stream.readUShort((byte) -32);
			} else if (opcode == 51) {
				standTurnRightAnim = stream.readUShort((byte) -32);
			} else if (opcode == 52) {
				// The count byte allows up to 255 pairs, each a two-byte id followed by a one-byte
				// weight.
				int count = stream.readUByte(94);
				weights = new int[count];
				alternateIds = new int[count];
				for (int index = 0; count > index; index++) {
					alternateIds[index] = stream.readUShort((byte) -35);
					int weight = stream.readUByte(122);
					weights[index] = weight;
					weightTotal += weight;
				}
			} else if (opcode == 53) {
				// Opcode 53 carries no payload; it only clears the flag that the constructor sets
				// to true.
				flag53 = false;
			} else if (opcode == 54) {
				// Each byte is shifted left by 6, which multiplies it by 64. For example, a byte
				// of 3 becomes 192.
				field54a = stream.readUByte(-68) << 6;
				field54b = stream.readUByte(79) << 6;
			}
		} else {
			// Opcode 1 always carries both ids. A value of 65535, the largest unsigned short, is
			// read as -1, meaning none.
			primaryId = stream.readUShort((byte) -56);
			secondaryId = stream.readUShort((byte) -31);
			if (secondaryId == 65535) {
				secondaryId = -1;
			}
			if (primaryId == 65535) {
				primaryId = -1;
			}
		}
	}

	public RenderAnimDefinitions() {
		// Every animation id starts at -1, meaning none, so any movement the definition does not
		// list stays unset. The numbered fields start at 0.
		slowWalkTurnLeftAnim = -1;
		field36 = 0;
		field26a = 0;
		weights = null;
		slowWalkRightAnim = -1;
		runBackAnim = -1;
		alternateIds = null;
		standTurnLeftAnim = -1;
		field54a = 0;
		speed = -1;
		slowWalkLeftAnim = -1;
		field31 = 0;
		walkAnim = -1;
		field35 = 0;
		runRightAnim = -1;
		standTurnRightAnim = -1;
		field54b = 0;
		field26b = 0;
		field32 = 0;
		slowWalkBackAnim = -1;
		flag53 = true;
		walkLeftAnim = -1;
		weightTotal = 0;
		field29 = 0;
		slowWalkTurnRightAnim = -1;
		primaryId = -1;
		walkBackAnim = -1;
		secondaryId = -1;
		slowWalkAnim = -1;
		walkRightAnim = -1;
		walkTurnLeftAnim = -1;
		runTurnLeftAnim = -1;
		walkTurnRightAnim = -1;
		runTurnRightAnim = -1;
		field30 = 0;
		runAnim = -1;
		field33 = 0;
		runLeftAnim = -1;
	}

	static int movementAnim;
	int footprintWidth;
	int footprintLength;
	int maxPitch;
	int maxRoll;
	int pitchStep;
	int rollStep;

	/**
	 * Called when the scene is refreshed: drops the cached tables so they are built again for the
	 * new scene.
	 */
	static final void resetCache(byte check) {
		// Passing -1 makes resetTables only clear the tables and skip its setPendingFrame call.
		resetTables(-1);
	}
	// A value per level and 8-tile block of the scene, made when the map size changes.
	static int[][][] blockLevels;
}
