/**
 * Colour operation with no inputs that fills texture rows from an image in images_js5, chosen by
 * the file id decoded as opcode 0. loadPixels fetches the image once and keeps its pixels and
 * size. getColourPixels then picks a source row for the cycle and unpacks each 24-bit RGB pixel
 * into three 12-bit channels, and dispose drops the pixels along with the buffers.
 */
class SpriteOperation extends PixelOperation {
	private int fileId = -1;
	int[] pixelData;
	int width;
	int height;
	static int getFileIdCalls = 0;
	static int disposeCalls = 0;
	static int decodeParamCalls = 0;
	static int getColourPixelsCalls = 0;

	public SpriteOperation() {
		super(0, false);
	}

	@Override
	final void decodeParam(int opcode, Packet stream, byte len) {
		if (opcode == 0)
			fileId = stream.readUShort((byte) -82);
		decodeParamCalls++;
		int guard = 37 / ((58 - len) / 63);
	}

	@Override
	final int getFileId(int len) {
		if (len != 1)
			height = -70;
		getFileIdCalls++;
		return fileId;
	}

	final boolean loadPixels(int i) {
		if (i != 0)
			return true;
		loadPixelsCalls++;
		// Pixels already loaded are reused, so the archive is read only once per operation.
		if (pixelData != null)
			return true;
		// The default id of -1 means no image, so false is returned and no pixels are written.
		if (fileId >= 0) {
			// A non-negative cachedPlane is passed first with fileId second; otherwise fileId
			// comes first and 0 second.
			final FontGlyphs fontGlyphs = (PlaneCache.cachedPlane < 0 ? FontGlyphs
					.load(GeneralUtils.images_js5, fileId, 0)
					: FontGlyphs.load(GeneralUtils.images_js5,
							PlaneCache.cachedPlane, fileId));
			fontGlyphs.prepare();

			pixelData = fontGlyphs.getPixels();
			width = fontGlyphs.width;
			height = fontGlyphs.height;
			return true;
		}
		return false;
	}

	@Override
	int[][] getColourPixels(int len, int cycle) {
		getColourPixelsCalls++;
		if (len != -22151)
			height = 117;
		final int[][] coloursRtn = colourBuffer.getRows(cycle, true);
		// When len is -22151 the XOR gives 0, the only argument that makes loadPixels load; if
		// loading fails the rows are returned as they stand.
		if (colourBuffer.dirty && loadPixels(len ^ 0xffffa979))
			if (height != TextureSizeOperation.pixelCount) {
				// The source row is cycle scaled by width over the texture height, multiplied by
				// height as the row stride.
				final int dataOffset = (width != TextureSizeOperation.height ? (width
						* cycle / TextureSizeOperation.height)
						: cycle)
						* height;
				final int curPosChannelR = 0;
				final int curPosChannelG = 1;
				final int curPosChannelB = 2;
				for (int curPos = 0; curPos < TextureSizeOperation.pixelCount; curPos++) {
					// Nearest-neighbour sampling stretches height source pixels over pixelCount
					// outputs.
					final int colourData = pixelData[dataOffset
							+ (curPos * height / TextureSizeOperation.pixelCount)];

					// Each 8-bit channel ends up shifted left by 4, so 0x123456 gives red 0x120,
					// green 0x340 and blue 0x560.
					coloursRtn[curPosChannelB][curPos] = BitMath
							.bitAnd(255, colourData) << 4;
					coloursRtn[curPosChannelG][curPos] = BitMath
							.bitAnd(4080, colourData >> 4);
					coloursRtn[curPosChannelR][curPos] = BitMath
							.bitAnd(colourData, 16711680) >> 12;
				}
			} else {
				final int dataOffset = (width != TextureSizeOperation.height ? (width
						* cycle / TextureSizeOperation.height)
						: cycle)
						* height;
				final int curPosChannelR = 0;
				final int curPosChannelG = 1;
				final int curPosChannelB = 2;
				for (int curPos = 0; curPos < TextureSizeOperation.pixelCount; curPos++) {
					final int colourData = pixelData[curPos + dataOffset];

					coloursRtn[curPosChannelB][curPos] = BitMath
							.bitAnd(colourData << 4, 4080);
					coloursRtn[curPosChannelG][curPos] = BitMath
							.bitAnd(65280, colourData) >> 4;
					coloursRtn[curPosChannelR][curPos] = BitMath
							.bitAnd(4080, colourData >> 12);
				}
			}
		return coloursRtn;
	}

	@Override
	final void dispose(int len) {
		super.dispose(len);
		disposeCalls++;
		pixelData = null;
	}

	static int resetState2Calls = 0;

	static final void resetState2(int i) {
		MapSceneHolder.resizeHelper.reset(1);
		if (i != -1125258460)
			joinFriendChat((byte) -64, null);

		resetState2Calls++;
	}

	static short spareShort = 1;
	static int getSelectedModeCalls = 0;

	static final int getSelectedMode(int i) {
		if (i != -12609)
			return 7;

		getSelectedModeCalls++;
		return ModeSelection.selectedMode;
	}

	static int loadPixelsCalls = 0;
	static int joinFriendChatCalls = 0;

	static final void joinFriendChat(byte len, String search) {
		joinFriendChatCalls++;
		if (!search.equals("")) {
			FriendChatStats.joinRequests++;
			RenderCommand.sendPacket(1, FriendChatState.JOIN_FRIEND_CHAT_PACKET);

			if (len == 82) {
				OutgoingBuffer.packet
						.writeByte(
								(byte) -125,
								TextEncoding.getEncodedLength(search,
										len ^ 0x2a));
				OutgoingBuffer.packet.writeString(len - 22, search);
			}
		}
	}

	static int spareCounter = 0;
}
