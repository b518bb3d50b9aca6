/*
 * Replaces pixels of its single colour input that lie near a key colour with scaled copies of
 * themselves and leaves the others unchanged, with channels in 12-bit fixed point where 4096 is
 * one. decodeParam fills the threshold, the per-channel scales and the key colour, and
 * getColourPixels then applies them row by row into colourBuffer. Static helpers upload an ARB
 * program to OpenGL, check a mode id and load a session key from SessionKeys.
 */
import jaggl.OpenGL;

final class ColourKeyOperation extends PixelOperation {
	private int threshold = 409;
	private int[] keyColour;
	private int redScale = 4096;
	private int greenScale = 4096;
	private int blueScale = 4096;

	public ColourKeyOperation() {
		super(1, false);
		keyColour = new int[3];
	}

	@Override
	final void decodeParam(int opcode, Packet stream, byte len) {
		switch (opcode) {
		case 0:
			threshold = stream.readUShort((byte) -23);
			break;
		case 1:
			blueScale = stream.readUShort((byte) -55);
			break;
		case 2:
			greenScale = stream.readUShort((byte) -102);
			break;
		case 3:
			redScale = stream.readUShort((byte) -128);
			break;
		case 4:
			// Each 8-bit channel of the 24-bit colour moves to the 12-bit range by a shift of 4,
			// so 0x00FF00 gives key red 0, green 4080 and blue 0.
			int colourData = stream.read24BitInt(-126);
			keyColour[1] = BitMath.bitAnd(65280, colourData) >> 4;
			keyColour[2] = BitMath.bitAnd(colourData << 4, 4080);
			keyColour[0] = BitMath.bitAnd(colourData, 16711680) >> 12;
		}
		int guard = -107 % ((len - 58) / 63);
		decodeParamCalls++;
	}

	@Override
	final int[][] getColourPixels(int len, int cycle) {
		getColourPixelsCalls++;
		final int[][] coloursRtn = colourBuffer.getRows(cycle, true);
		if (len != -22151)
			return null;
		// Output is recomputed only when the buffer marks the row dirty; otherwise the rows from
		// the last run are returned.
		if (colourBuffer.dirty) {
			final int[][] colours = getChannelPixels(cycle, 0, -14032);
			final int[] colourChannelR = colours[0];
			final int[] colourChannelG = colours[1];
			final int[] colourChannelB = colours[2];
			final int[] coloursRtnR = coloursRtn[0];
			final int[] coloursRtnG = coloursRtn[1];
			final int[] coloursRtnB = coloursRtn[2];
			for (int curPos = 0; curPos < TextureSizeOperation.pixelCount; curPos++) {
				// A pixel is keyed only when all three channels differ from the key by at most
				// threshold; the first channel beyond it copies the pixel unchanged, so later
				// channels are not read.
				int channelRValue = colourChannelR[curPos];
				int totalVal = channelRValue - keyColour[0];
				if (totalVal < 0)
					totalVal = -totalVal;
				if (threshold < totalVal) {
					coloursRtnR[curPos] = channelRValue;
					coloursRtnG[curPos] = colourChannelG[curPos];
					coloursRtnB[curPos] = colourChannelB[curPos];
				} else {
					int channelGValue = colourChannelG[curPos];
					totalVal = channelGValue - keyColour[1];
					if (totalVal < 0)
						totalVal = -totalVal;
					if (totalVal > threshold) {
						coloursRtnR[curPos] = channelRValue;
						coloursRtnG[curPos] = channelGValue;
						coloursRtnB[curPos] = colourChannelB[curPos];
					} else {
						int channelBValue = colourChannelB[curPos];
						totalVal = channelBValue - keyColour[2];
						if (totalVal < 0)
							totalVal = -totalVal;
						if (totalVal > threshold) {
							coloursRtnR[curPos] = channelRValue;
							coloursRtnG[curPos] = channelGValue;
							coloursRtnB[curPos] = channelBValue;
						} else {
							// Scales of 4096 leave a channel as it is; for example red 2000 with
							// redScale 2048 becomes 1000.
							coloursRtnR[curPos] = channelRValue * redScale >> 12;
							coloursRtnG[curPos] = channelGValue * greenScale >> 12;
							coloursRtnB[curPos] = channelBValue * blueScale >> 12;
						}
					}
				}
			}
		}
		return coloursRtn;
	}

	static final ResourceHandle createProgram(int type, int dummy, byte[] program,
			OpenGlToolkit context) {
		createProgramCalls++;
		if (program == null)
			return null;
		int programId = OpenGL.glGenProgramARB();
		OpenGL.glBindProgramARB(type, programId);
		// The program is uploaded as raw bytes while bound to the given target, and the error
		// position read next decides success.
		OpenGL.glProgramRawARB(type, 34933, program);
		if (dummy != 65280)
			cachedString = null;
		// An error position of -1 means the program was accepted
		OpenGL.glGetIntegerv(34379, LocTypeUtil.buffer, 0);
		if (LocTypeUtil.buffer[0] != -1) {
			// Both paths unbind the target, so no program stays bound afterwards; failure returns
			// null.
			OpenGL.glBindProgramARB(type, 0);
			return null;
		}
		OpenGL.glBindProgramARB(type, 0);
		return new ResourceHandle(context, type, programId);
	}

	static int checkModeCalls = 0;
	static int loadSessionKeyCalls = 0;

	static final boolean checkMode(boolean empty, int modeId) {
		checkModeCalls++;
		// When empty is false any mode id passes; otherwise only 0, 1 and 2 do.
		if (!empty)
			return true;
		if (modeId != 0 && modeId != 1 && modeId != 2)
			return false;
		return true;
	}

	public static void clearCachedString(int i) {
		cachedString = null;
		if (i != -21565)
			cachedString = null;
	}

	static String cachedString = null;
	static int createProgramCalls = 0;
	static int decodeParamCalls = 0;
	static int getColourPixelsCalls = 0;

	final static void loadSessionKey(boolean skip) {
		// These two fields are set before skip is checked, so they change even when no key is
		// loaded.
		LoginInfo.edgeSpriteState = -1;
		LoginStage.stage = 1;
		if (!skip) {
			loadSessionKeyCalls++;
			long userHash = 0L;
			if (SessionKeys.ss_key != null) {
				Packet keyStream = new Packet(LocationFlags
						.decodeBase64(
								0,
								TextConverter
										.convert(
												SessionKeys.ss_key,
												124)));
				// The decoded key holds the user hash followed by the session key, so the two
				// reads must stay in this order.
				userHash = keyStream.readLong(true);
				CharMapTypeList.sessionKey = keyStream.readLong(true);
				MessageSender.sendMessage(31644, "",
						true, Base37StringHash.decode(userHash, (byte) -128));

			} else
				LoginStatus.setStatus(35, (byte) -82);
		}
	}
}
