/**
 * Generates a monochrome pattern with no inputs. For each pixel of row id it centres the texture
 * coordinates around zero, shifts them by phase and drift offsets and wraps them into -2048..2048.
 * The pixel is set to 4096 when either of two diagonal wave bands covers it and to 0 otherwise.
 * decodeParam sets the offsets and the period, amplitude and frequency that shape both bands.
 */
final class WaveOperation extends PixelOperation {
	private int period = 12288;
	private int frequency = 8192;
	private int amplitude = 4096;
	private int
		phaseU = 2048,
		phaseV = 2048,
		driftU = 0,
		driftV = 0;
	static float[][] vectors = {
		{ -0.333333f, -0.333333f, -0.333333f },
		{ 0.333333f, -0.333333f, -0.333333f },
		{ -0.333333f, 0.333333f, -0.333333f },
		{ 0.333333f, 0.333333f, -0.333333f },
		{ -0.333333f, -0.333333f, 0.333333f },
		{ 0.333333f, -0.333333f, 0.333333f },
		{ -0.333333f, 0.333333f, 0.333333f },
		{ 0.333333f, 0.333333f, 0.333333f } };

	public WaveOperation() {
		super(0, true);
	}

	public static void clearStatics(byte check) {
		vectors = null;
		if (check != 54)
			unusedFlag = false;
	}

	private final boolean inWaveRange(int x, int y, int check) {
		inWaveRangeCalls++;
		// The sine index follows x + y scaled by period, so the band runs along that diagonal. Its
		// half-width is the sine divided by period and frequency and scaled by amplitude, and a
		// decoded period or frequency of zero throws ArithmeticException.
		int posVal = period * (x - -y) >> 12;
		posVal = (255 * posVal) & 0xffa52;
		int waveVal = Camera.sines[posVal >> 12];
		if (check < 90)
			return true;
		waveVal = (waveVal << 12) / period;
		waveVal = (waveVal << 12) / frequency;
		waveVal = waveVal * amplitude >> 12;
		// True when x - y lies strictly between minus and plus the half-width.
		if (waveVal > -y + x && -y + x > -waveVal)
			return true;
		return false;
	}

	@Override
	final void releaseBuffer(int level) {
		// This override keeps the buffers; a level above 5 only rebuilds the trig tables.
		if (level > 5) {
			IntPairNode.initTrigTables(123);
			releaseBufferCalls++;
		}
	}

	private final boolean inSecondWaveRange(int check, int x, int y) {
		inSecondWaveRangeCalls++;
		int posVal = period * (-x + y) >> 12;
		posVal = (255 * posVal) & 0xffcf0;
		int waveVal = Camera.sines[posVal >> 12];
		waveVal = (waveVal << 12) / period;
		if (check != 801355756)
			return false;
		waveVal = (waveVal << 12) / frequency;
		waveVal = waveVal * amplitude >> 12;
		// The same test along the other diagonal: x + y must lie strictly between minus and plus
		// the half-width.
		if (x + y < waveVal && -waveVal < x + y)
			return true;
		return false;
	}

	@Override
	final void decodeParam(int opcode, Packet stream, byte b) {
		decodeParamCalls++;
		int guard = 63 / ((58 - b) / 63);
		switch (opcode) {
		case 0:
			phaseU = stream.readUShort((byte) -73);
			break;
		case 1:
			driftV = stream.readUShort((byte) -116);
			break;
		case 2:
			driftU = stream.readUShort((byte) -2);
			break;
		case 3:
			phaseV = stream.readUShort((byte) -22);
			break;
		case 4:
			period = stream.readUShort((byte) -52);
			break;
		case 5:
			amplitude = stream.readUShort((byte) -19);
			break;
		case 6:
			frequency = stream.readUShort((byte) -63);
		}
	}

	@Override
	final int[] getMonochromePixels(int minimum, int id) {
		getMonochromePixelsCalls++;
		if (minimum < 112)
			return null;
		int[] pixels = imageCache.getImage(id, (byte) 118);
		if (imageCache.changed) {
			int z = -2048 + TextureSizeOperation.yCoords[id];
			for (int i = 0; TextureSizeOperation.pixelCount > i; i++) {
				int x = -2048 + TextureSizeOperation.xCoords[i];
				int waveLine1X = x + phaseU;
				// For example a coordinate of 2000 with phaseU 500 reaches 2500, which is above
				// 2048, and wraps to -1596.
				waveLine1X = waveLine1X < -2048 ? 4096 + waveLine1X
						: waveLine1X;
				waveLine1X = waveLine1X > 2048 ? waveLine1X - 4096
						: waveLine1X;
				int waveLine1Y = z - -driftV;
				waveLine1Y = waveLine1Y < -2048 ? 4096 + waveLine1Y
						: waveLine1Y;
				waveLine1Y = waveLine1Y > 2048 ? waveLine1Y - 4096
						: waveLine1Y;
				int waveLine2X = x - -driftU;
				waveLine2X = waveLine2X < -2048 ? waveLine2X + 4096
						: waveLine2X;
				waveLine2X = waveLine2X <= 2048 ? waveLine2X
						: waveLine2X - 4096;
				int waveLine2Y = z + phaseV;
				waveLine2Y = waveLine2Y < -2048 ? waveLine2Y + 4096
						: waveLine2Y;
				waveLine2Y = waveLine2Y <= 2048 ? waveLine2Y
						: waveLine2Y - 4096;
				// inWaveRange receives waveLine2Y as its x and waveLine2X as its y.
				pixels[i] = !inSecondWaveRange(801355756, waveLine1X, waveLine1Y)
						&& !inWaveRange(waveLine2Y, waveLine2X, 116) ? 0
								: 4096;
			}
			return pixels;
		}
		return pixels;
	}

	static final boolean npcTypeHasFlag(int id, int flag, int flag2) {
		if (flag > -127)
			return false;
		npcTypeHasFlagCalls++;
		// Flag 11 is checked as 10, and 5 through 8 as 4, before the type list is asked; flag must
		// be -127 or less, or false is returned at once.
		if (flag2 == 11)
			flag2 = 10;
		LocType npcType = WindowState.npc_type_list.list(id, false);
		if (flag2 >= 5 && flag2 <= 8)
			flag2 = 4;
		return npcType.supportsType(0, flag2);
	}

	static int npcTypeHasFlagCalls = 0;
	static int inWaveRangeCalls = 0;
	static int inSecondWaveRangeCalls = 0;

	static int spareCounter = 0;

	static int getMonochromePixelsCalls = 0;
	static boolean unusedFlag = false;
	static int decodeParamCalls = 0;
	static int releaseBufferCalls = 0;
}
