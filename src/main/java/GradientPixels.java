/**
 * Builds a colour gradient texture from gradient stops. decodeParam stores the stops, either read
 * from the stream or taken from a built-in preset. releaseBuffer then fills the 257-entry colour
 * lookup from those stops, and getColourPixels maps each value of input row 0 through that table
 * into three channel rows. The lookup must be built before getColourPixels reads it, or the table
 * keeps its initial zeros. Stops hold a position and red, green and blue, all on a 0 to 4096
 * scale; the class also carries overlay timers for players and NPCs, a flag bit test and texture
 * coordinate projection.
 */
final class GradientPixels extends PixelOperation {
	static int isFlagSetCalls = 0;
	static int tickEntityTimersCalls = 0;
	static int buildColourLookupCalls = 0;
	/**
	 * Indexed 0 to 256 because getColourPixels shifts 12-bit input right by 4, so 4096 maps to
	 * 256. Each entry packs red in bits 16 to 23, green in 8 to 15 and blue in 0 to 7.
	 */
	private int[] colourLookup = new int[257];
	static CipherConfig primaryConfig = new CipherConfig(13, 0, 1, 0);
	/**
	 * Each row is one stop: position, red, green, blue. buildColourLookup reads the rows in order
	 * and needs positions rising from row to row. The field stays null until decodeParam or
	 * releaseBuffer sets it.
	 */
	private int[][] gradientPresets;
	static int decodeParamCalls = 0;
	static int getColourPixelsCalls = 0;
	static int loadGradientPresetCalls = 0;
	static int releaseBufferCalls = 0;
	static CipherConfig secondaryConfig = new CipherConfig(11, 0, 1, 2);
	static int computeGradientCoordsCalls = 0;
	static boolean from_billing = false;
	static IsaacPacket packet = new IsaacPacket(5000);

	/**
	 * Counts down each listed player's and NPC's overlay timer by one per call and clears the
	 * entity's name when the timer reaches zero, so a name set with a timer of 3 disappears on the
	 * third call.
	 */
	static final void tickEntityTimers(int i) {
		tickEntityTimersCalls++;
		int playerCount = ArchiveHolder.stateFlag;
		int[] ids = CanvasSlot.localPlayerIndices;
		// Walks only the first ArchiveHolder.stateFlag entries of playerIndices. Null slots are
		// skipped.
		for (int index = 0; playerCount > index; index++) {
			PlayerEntity mob = PlayerList.localPlayerEntities[ids[index]];
			if (mob != null) {
				if (mob.overlayProgress > 0) {
					mob.overlayProgress--;
					if (mob.overlayProgress == 0)
						mob.name = null;
				}
			}
		}
		// NPCs are looked up by key from the first ClientConnection.npcCount entries of the index
		// list; keys with no table node are skipped.
		for (int npcIndex = 0; npcIndex < ClientConnection.npcCount; npcIndex++) {
			long key = NpcIndexList.npcIndices[npcIndex];
			NpcNode node = (NpcNode) NpcTable.npcs.get(-17305, key);
			if (node != null) {
				NPC entity = node.npc;
				if (entity.overlayProgress > 0) {
					entity.overlayProgress--;
					if (entity.overlayProgress == 0)
						entity.name = null;
				}
			}
		}
		if (i != -27271)
			secondaryConfig = null;
	}

	/**
	 * Loads the default gradient if none was decoded, then builds the
	 * colour lookup table when cookie is at least 5.
	 */
	@Override
	final void releaseBuffer(int cookie) {
		releaseBufferCalls++;
		// Preset 1 is a black-to-white ramp, and check -118 passes the check <= -99 test in
		// loadGradientPreset. An empty stop array is not null, so it does not trigger this
		// default.
		if (gradientPresets == null)
			loadGradientPreset(1, -118);
		// With cookie below 5 the lookup is left as it was, which is all zeros on first use.
		if (cookie >= 5)
			buildColourLookup((byte) -108);
	}

	/**
	 * Replaces gradientPresets with one of six fixed stop tables. It does nothing when check is
	 * above -99 or preset is 0. Any other preset throws, and the exception is rewrapped with both
	 * arguments in its message.
	 */
	private final void loadGradientPreset(int preset, int check) {
		try {
			loadGradientPresetCalls++;
			if (check <= -99) {
				if (preset != 0) {
					int type = preset;
					if (type == 1) {
						// Two stops: all channels 0 at position 0, and 4096, the full value, at
						// position 4096.
						gradientPresets = new int[2][4];
						gradientPresets[0][3] = 0;
						gradientPresets[0][1] = 0;
						gradientPresets[0][0] = 0;
						gradientPresets[0][2] = 0;
						gradientPresets[1][2] = 16777216 / 4096;
						gradientPresets[1][0] = 16777216 / 4096;
						gradientPresets[1][1] = 16777216 / 4096;
						gradientPresets[1][3] = 16777216 / 4096;
					} else if (type == 2) {
						// As in every preset here, stop positions rise from row to row, which the
						// stop search in buildColourLookup relies on.
						gradientPresets = new int[8][4];
						gradientPresets[0][2] = 2602;
						gradientPresets[0][0] = 0;
						gradientPresets[0][3] = 2361;
						gradientPresets[0][1] = 2650;
						gradientPresets[1][2] = 1799;
						gradientPresets[1][0] = 2867;
						gradientPresets[1][1] = 2313;
						gradientPresets[1][3] = 1558;
						gradientPresets[2][1] = 2618;
						gradientPresets[2][3] = 1413;
						gradientPresets[2][0] = 3072;
						gradientPresets[2][2] = 1734;
						gradientPresets[3][3] = 947;
						gradientPresets[3][1] = 2296;
						gradientPresets[3][2] = 1220;
						gradientPresets[3][0] = 3276;
						gradientPresets[4][1] = 2072;
						gradientPresets[4][2] = 963;
						gradientPresets[4][3] = 722;
						gradientPresets[4][0] = 3481;
						gradientPresets[5][2] = 2152;
						gradientPresets[5][0] = 3686;
						gradientPresets[5][3] = 1766;
						gradientPresets[5][1] = 2730;
						gradientPresets[6][3] = 915;
						gradientPresets[6][0] = 3891;
						gradientPresets[6][1] = 2232;
						gradientPresets[6][2] = 1060;
						gradientPresets[7][3] = 1140;
						gradientPresets[7][2] = 1413;
						gradientPresets[7][1] = 1686;
						gradientPresets[7][0] = 4096;
					} else if (type == 3) {
						gradientPresets = new int[7][4];
						gradientPresets[0][3] = 16777216 / 4096;
						gradientPresets[0][1] = 0;
						gradientPresets[0][2] = 0;
						gradientPresets[0][0] = 0;
						gradientPresets[1][3] = 16777216 / 4096;
						gradientPresets[1][0] = 663;
						gradientPresets[1][2] = 16777216 / 4096;
						gradientPresets[1][1] = 0;
						gradientPresets[2][3] = 0;
						gradientPresets[2][1] = 0;
						gradientPresets[2][0] = 1363;
						gradientPresets[2][2] = 16777216 / 4096;
						gradientPresets[3][1] = 16777216 / 4096;
						gradientPresets[3][3] = 0;
						gradientPresets[3][0] = 2048;
						gradientPresets[3][2] = 16777216 / 4096;
						gradientPresets[4][3] = 0;
						gradientPresets[4][0] = 2727;
						gradientPresets[4][1] = 16777216 / 4096;
						gradientPresets[4][2] = 0;
						gradientPresets[5][2] = 0;
						gradientPresets[5][1] = 16777216 / 4096;
						gradientPresets[5][0] = 3411;
						gradientPresets[5][3] = 16777216 / 4096;
						gradientPresets[6][0] = 16777216 / 4096;
						gradientPresets[6][1] = 0;
						gradientPresets[6][2] = 0;
						gradientPresets[6][3] = 16777216 / 4096;
					} else if (type == 4) {
						gradientPresets = new int[6][4];
						gradientPresets[0][2] = 0;
						gradientPresets[0][0] = 0;
						gradientPresets[0][3] = 0;
						gradientPresets[0][1] = 0;
						gradientPresets[1][3] = 1493;
						gradientPresets[1][1] = 0;
						gradientPresets[1][2] = 0;
						gradientPresets[1][0] = 1843;
						gradientPresets[2][2] = 0;
						gradientPresets[2][0] = 2457;
						gradientPresets[2][3] = 2939;
						gradientPresets[2][1] = 0;
						gradientPresets[3][3] = 3565;
						gradientPresets[3][1] = 0;
						gradientPresets[3][0] = 2781;
						gradientPresets[3][2] = 1124;
						gradientPresets[4][0] = 3481;
						gradientPresets[4][3] = 4031;
						gradientPresets[4][2] = 3084;
						gradientPresets[4][1] = 546;
						gradientPresets[5][2] = 16777216 / 4096;
						gradientPresets[5][3] = 16777216 / 4096;
						gradientPresets[5][1] = 16777216 / 4096;
						gradientPresets[5][0] = 16777216 / 4096;
					} else if (type == 5) {
						gradientPresets = new int[16][4];
						gradientPresets[0][2] = 192;
						gradientPresets[0][0] = 0;
						gradientPresets[0][1] = 80;
						gradientPresets[0][3] = 321;
						gradientPresets[1][2] = 449;
						gradientPresets[1][3] = 562;
						gradientPresets[1][1] = 321;
						gradientPresets[1][0] = 155;
						gradientPresets[2][3] = 803;
						gradientPresets[2][1] = 578;
						gradientPresets[2][2] = 690;
						gradientPresets[2][0] = 389;
						gradientPresets[3][0] = 671;
						gradientPresets[3][3] = 1140;
						gradientPresets[3][1] = 947;
						gradientPresets[3][2] = 995;
						gradientPresets[4][2] = 1397;
						gradientPresets[4][1] = 1285;
						gradientPresets[4][0] = 897;
						gradientPresets[4][3] = 1509;
						gradientPresets[5][2] = 1429;
						gradientPresets[5][3] = 1413;
						gradientPresets[5][0] = 1175;
						gradientPresets[5][1] = 1525;
						gradientPresets[6][2] = 1461;
						gradientPresets[6][3] = 1333;
						gradientPresets[6][1] = 1734;
						gradientPresets[6][0] = 1368;
						gradientPresets[7][2] = 1525;
						gradientPresets[7][3] = 1702;
						gradientPresets[7][1] = 1413;
						gradientPresets[7][0] = 1507;
						gradientPresets[8][1] = 1108;
						gradientPresets[8][3] = 2056;
						gradientPresets[8][0] = 1736;
						gradientPresets[8][2] = 1590;
						gradientPresets[9][2] = 2056;
						gradientPresets[9][0] = 2088;
						gradientPresets[9][1] = 1766;
						gradientPresets[9][3] = 2666;
						gradientPresets[10][3] = 3276;
						gradientPresets[10][1] = 2409;
						gradientPresets[10][0] = 2355;
						gradientPresets[10][2] = 2586;
						gradientPresets[11][1] = 3116;
						gradientPresets[11][3] = 3228;
						gradientPresets[11][0] = 2691;
						gradientPresets[11][2] = 3148;
						gradientPresets[12][2] = 3710;
						gradientPresets[12][1] = 3806;
						gradientPresets[12][0] = 3031;
						gradientPresets[12][3] = 3196;
						gradientPresets[13][2] = 3421;
						gradientPresets[13][0] = 3522;
						gradientPresets[13][3] = 3019;
						gradientPresets[13][1] = 3437;
						gradientPresets[14][3] = 3228;
						gradientPresets[14][1] = 3116;
						gradientPresets[14][2] = 3148;
						gradientPresets[14][0] = 3727;
						gradientPresets[15][3] = 2746;
						gradientPresets[15][1] = 2377;
						gradientPresets[15][0] = 4096;
						gradientPresets[15][2] = 2505;
					} else if (type == 6) {
						// The first stop sits at position 2048, so buildColourLookup gives every
						// lookup index below 128 the first stop's colour unchanged.
						gradientPresets = new int[4][4];
						gradientPresets[0][3] = 0;
						gradientPresets[0][1] = 0;
						gradientPresets[0][0] = 2048;
						gradientPresets[0][2] = 16777216 / 4096;
						gradientPresets[1][2] = 16777216 / 4096;
						gradientPresets[1][0] = 2867;
						gradientPresets[1][3] = 0;
						gradientPresets[1][1] = 16777216 / 4096;
						gradientPresets[2][0] = 3276;
						gradientPresets[2][1] = 16777216 / 4096;
						gradientPresets[2][3] = 0;
						gradientPresets[2][2] = 16777216 / 4096;
						gradientPresets[3][3] = 0;
						gradientPresets[3][2] = 0;
						gradientPresets[3][1] = 16777216 / 4096;
						gradientPresets[3][0] = 16777216 / 4096;
					} else
						throw new RuntimeException("Invalid gradient preset");
				}
			}
		} catch (RuntimeException exception) {
			// The wrapped exception carries the preset and check values, so an invalid preset
			// number shows in the rethrown message.
			throw GroundDecoration.wrapException(exception, ("ne.N(" + preset + ',' + check + ')'));
		}
	}

	/**
	 * Reads the gradient for parameter 0: either a preset id, or (id 0) a
	 * count followed by stops of position and three colour channels.
	 */
	@Override
	final void decodeParam(int opcode, Packet stream, byte check) {
		if (opcode == 0) {
			// Preset byte 0 means an explicit stop list follows. Any other value selects a
			// built-in table and reads nothing further.
			int preset = stream.readUByte(101);
			if (preset == 0) {
				// The stop count is one unsigned byte, so at most 255 stops. A count of 0 leaves
				// an empty array, which buildColourLookup skips, keeping the table black.
				gradientPresets = new int[stream.readUByte(-59)][4];
				for (int index = 0; index < gradientPresets.length; index++) {
					gradientPresets[index][0] = stream.readUShort((byte) -120);
					// Colour bytes are shifted left by 4 onto the 0 to 4096 scale, so 255 becomes
					// 4080. Positions are read as full 16-bit values.
					gradientPresets[index][1] = stream.readUByte(-94) << 4;
					gradientPresets[index][2] = stream.readUByte(-110) << 4;
					gradientPresets[index][3] = stream.readUByte(-121) << 4;
				}
			} else
				loadGradientPreset(preset, -108);
		}
		int guard = -60 / ((58 - check) / 63);
		decodeParamCalls++;
	}

	/**
	 * Maps the input row through the colour lookup table and splits the
	 * result into three channel rows.
	 */
	@Override
	final int[][] getColourPixels(int i, int row) {
		getColourPixelsCalls++;
		// Channel rows are recomputed only when the buffer reports them dirty; otherwise the
		// cached rows are returned unchanged.
		int[][] output = colourBuffer.getRows(row, true);
		if (i != -22151)
			colourLookup = null;
		if (colourBuffer.dirty) {
			// Input comes from sub-operation 0 on the 0 to 4096 scale.
			int[] input = getSubPixels(0, row, (byte) 35);
			int[] reds = output[0];
			int[] greens = output[1];
			int[] blues = output[2];
			for (int pixel = 0; pixel < TextureSizeOperation.pixelCount; pixel++) {
				// Shifting by 4 turns a value into a lookup index: 2048 gives 128. Values outside
				// 0 to 4096 are clamped to the table ends.
				int colour = input[pixel] >> 4;
				if (colour < 0)
					colour = 0;
				if (colour > 256)
					colour = 256;
				colour = colourLookup[colour];
				// Each 8-bit channel is moved back to the 12-bit scale. Red is shifted down by 12
				// rather than 16, green down by 4 rather than 8, and blue up by 4, so 255 becomes
				// 4080 in every row.
				reds[pixel] = BitMath.bitAnd(16711680, colour) >> 12;
				greens[pixel] = BitMath.bitAnd(colour, 65280) >> 4;
				blues[pixel] = BitMath.bitAnd(colour << 4, 4080);
			}
		}
		return output;
	}

	/**
	 * Interpolates the gradient stops into the 257-entry RGB lookup table.
	 */
	private final void buildColourLookup(byte cookie) {
		buildColourLookupCalls++;
		// With no stops the loop is skipped and the table keeps its previous contents.
		int gradientLength = gradientPresets.length;
		if (gradientLength > 0) {
			for (int lookupIndex = 0; lookupIndex < 257; lookupIndex++) {
				int stopIndex = 0;
				// scaled puts the index on the stop position scale: index 128 gives 2048.
				int scaled = lookupIndex << 4;
				// stopIndex ends as the number of stops whose position is at or below scaled. So
				// the previous stop lies at or below scaled and the current stop above it, their
				// positions differ by a positive amount, and the interpolation never divides by
				// zero.
				for (int stop = 0; stop < gradientLength; stop++) {
					if (scaled < gradientPresets[stop][0])
						break;
					stopIndex++;
				}
				int blue;
				int green;
				int red;
				if (gradientLength > stopIndex) {
					int[] currentPreset = gradientPresets[stopIndex];
					if (stopIndex > 0) {
						int[] previousPreset = gradientPresets[stopIndex - 1];
						// weight is the 12-bit fraction of the way from the previous stop to the
						// current one. In preset 1 at scaled 2048, weight is (2048 << 12) / 4096 =
						// 2048, so each channel becomes (2048 * 4096) >> 12 = 2048, then 128 after
						// the shift by 4.
						int weight = ((((scaled - previousPreset[0]) << 12) / (currentPreset[0] - previousPreset[0])));
						int invWeight = -weight + 4096;
						green = (weight * currentPreset[2] + invWeight * previousPreset[2]) >> 12;
						red = (previousPreset[1] * invWeight + weight * currentPreset[1]) >> 12;
						blue = (weight * currentPreset[3] + invWeight * previousPreset[3]) >> 12;
					} else {
						// Below the first stop's position, the first stop's colour is used
						// unchanged.
						blue = currentPreset[3];
						red = currentPreset[1];
						green = currentPreset[2];
					}
				} else {
					// At or past the last stop's position its colour is used. In preset 1, index
					// 256 gives 4096, which shifts to 256 and clamps to 255.
					int[] lastPreset = gradientPresets[-1 + gradientLength];
					blue = lastPreset[3];
					red = lastPreset[1];
					green = lastPreset[2];
				}
				// Moves from the 0 to 4096 scale down to 8 bits before clamping.
				blue >>= 4;
				green >>= 4;
				red >>= 4;
				if (red < 0)
					red = 0;
				else if (red > 255)
					red = 255;
				if (blue < 0)
					blue = 0;
				else if (blue > 255)
					blue = 255;
				if (green < 0)
					green = 0;
				else if (green > 255)
					green = 255;
				colourLookup[lookupIndex] = ClientUtil.bitOr(blue, ClientUtil.bitOr(red << 16, green << 8));
			}
		}
		// releaseBuffer passes -108, so this call is not made from there.
		if (cookie > -73)
			computeGradientCoords(10, 89, -2.0468745F, -95, null, -114, -79, false, -0.8856515F, 7, 106, -0.6115831F,
					-98);
	}

	/**
	 * Returns whether bit 0x400 of flags is set: 0x401 gives true and 0x3FF gives false. value
	 * does not affect the result, and any code other than 29996 runs tickEntityTimers first.
	 */
	static final boolean isFlagSet(int code, int value, int flags) {
		isFlagSetCalls++;
		if (code != 29996)
			tickEntityTimers(-103);
		if ((flags & 0x400) == 0)
			return false;
		return true;
	}

	/**
	 * Clears both cipher configs on every call; the packet is cleared only when cleanup is 1363.
	 */
	public static void releaseResources(int cleanup) {
		primaryConfig = null;
		secondaryConfig = null;
		if (cleanup == 1363)
			packet = null;
	}

	/**
	 * Transforms a point by a 3x3 matrix, picks two axes by x_gradient,
	 * rotates them by mode and stores the texture coordinates.
	 */
	static final void computeGradientCoords(int v_gradient, int x_gradient, float u_angle, int scale, float[] matrix,
			int mode, int z, boolean recurse, float pos_offset, int x, int v_offset, float u_offset, int y) {
		// The point is made relative to (v_gradient, v_offset, scale), in (z, x, y) order. The
		// matrix rows are then applied row-major from indices 0 to 8.
		z -= v_gradient;
		x -= v_offset;
		y -= scale;
		computeGradientCoordsCalls++;
		float x_tmp = matrix[0] * z + matrix[1] * x + matrix[2] * y;
		float y_tmp = matrix[5] * y + (z * matrix[3] + matrix[4] * x);
		if (recurse)
			computeGradientCoords(67, 108, -0.9595864F, -71, null, 10, 12, true, 1.6309379F, 73, 9, 1.023058F, -1);
		float z_tmp = matrix[8] * y + (x * matrix[7] + matrix[6] * z);
		float v;
		float u;
		// x_gradient picks which two transformed axes become u and v, and with which sign, each
		// offset and centred by 0.5. Values of 5 and above take the last branch.
		if (x_gradient == 0) {
			u = pos_offset - z_tmp + 0.5F;
			v = u_angle + x_tmp + 0.5F;
		} else if (x_gradient == 1) {
			v = x_tmp + u_angle + 0.5F;
			u = z_tmp + pos_offset + 0.5F;
		} else if (x_gradient == 2) {
			v = u_angle - x_tmp + 0.5F;
			u = u_offset - y_tmp + 0.5F;
		} else if (x_gradient == 3) {
			u = u_offset - y_tmp + 0.5F;
			v = x_tmp + u_angle + 0.5F;
		} else if (x_gradient == 4) {
			u = u_offset - y_tmp + 0.5F;
			v = z_tmp + pos_offset + 0.5F;
		} else {
			u = u_offset - y_tmp + 0.5F;
			v = pos_offset - z_tmp + 0.5F;
		}
		// mode rotates the pair in quarter turns. Mode 1 turns (u, v) = (0.2, 0.7) into (0.7,
		// -0.2), mode 2 negates both, and mode 3 gives (-0.7, 0.2); other modes leave the pair
		// unchanged.
		if (mode == 1) {
			float tmp = v;
			v = -u;
			u = tmp;
		} else if (mode == 2) {
			u = -u;
			v = -v;
		} else if (mode == 3) {
			float tmp = v;
			v = u;
			u = -tmp;
		}
		// The values cross over when stored: local v goes to texU and local u goes to texV.
		RtInterfaceRenderer.texU = v;
		TexCoordState.texV = u;
	}

	public GradientPixels() {
		super(1, false);
	}
}
