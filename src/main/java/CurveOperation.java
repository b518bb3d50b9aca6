/**
 * Maps each monochrome input value through a 257-entry lookup table built from a list of (x, y)
 * marker pairs. decodeParam reads the curve mode and the markers. releaseBuffer supplies default
 * markers when none were read, rejects fewer than two, derives extrapolated end tangents for cubic
 * mode, and then builds curveTable. Until that build runs, curveTable holds Java's default zeros,
 * so getMonochromePixels would output all zeros. buildCurveTable interpolates cubically for mode
 * 2, with eased weights for mode 1, and linearly for any other mode. Static helpers for clamping,
 * frame timing, widget commands and appearance resets share the class.
 */
final class CurveOperation extends PixelOperation {
	private int	  curveMode			= 0;
	private int[][] markers		= null;
	private int[]	endTangent			= null;
	private int[]	startTangent		= null;
	private short[] curveTable  = new short[257];
	static int readCalls            = 0;
	static int buildCalls           = 0;
	static int applyCalls           = 0;
	static int clampCalls           = 0;
	static int frameTimingCalls     = 0;
	static int markWidgetCalls      = 0;
	static int tableCalls           = 0;
	static int tangentCalls         = 0;
	static int endTangentCalls      = 0;
	static int resetCalls           = 0;

	public CurveOperation() {
		super(1, true);
	}

	public static void clearPacket(byte b) {
		incomingPacket = null;
		// Fails with a division by zero for b values in -125..-59
		int check = -3 / ((-92 - b) / 34);
	}

	@Override
	final void decodeParam(int i, Packet stream, byte guard) {
		readCalls++;
		// Fails with a division by zero for guard values in -4..120
		int check = 4 % ((guard - 58) / 63);
		if (i == 0) {
			curveMode = stream.readUByte(-78);
			// The marker count is one unsigned byte, and each marker is read as x then y. The
			// segment search in buildCurveTable scans forward, so it relies on x values ascending.
			markers = new int[stream.readUByte(-63)][2];
			for (int index = 0; index < markers.length; index++) {
				markers[index][0] = stream.readUShort((byte) -27);
				markers[index][1] = stream.readUShort((byte) -40);
			}
		}
	}

	@Override
	final int[] getMonochromePixels(int integer, int i) {
		applyCalls++;
		int[] output = imageCache.getImage(i, (byte) 118);
		if (integer < 112)
			getMonochromePixels(-13, 24);
		if (imageCache.changed) {
			int[] input = getSubPixels(0, i, (byte) 35);
			for (int x = 0; TextureSizeOperation.pixelCount > x; x++) {
				// Shifting right by 4 maps 0..4096 onto table indices 0..256; for example, 2048
				// gives 128. Negative inputs use entry 0, and inputs above 4111 use entry 256.
				int tableIndex = input[x] >> 4;
				if (tableIndex < 0)
					tableIndex = 0;
				if (tableIndex > 256)
					tableIndex = 256;
				output[x] = curveTable[tableIndex];
			}
		}
		return output;
	}

	static final void markWidgetDirty(int integer, int newRightX,
			int newLeftX) {
		if (integer != 32768)
			incomingPacket = null;
		markWidgetCalls++;
		CommandNode widget = CommandQueue.createCommand(1,
				newRightX, 1403016160 + integer);
		widget.activate(true);
		// param0 is set after activate, on the node that createCommand returned.
		widget.param0 = newLeftX;
	}

	static int                 spare = 0;
	static IncomingPacket incomingPacket = new IncomingPacket(9, 14);

	static final int clamp(int upperBound, int value, int dummy, int lowerBound) {
		// Fails with a division by zero for dummy values in -100..8
		int check = -73 % ((-46 - dummy) / 55);
		clampCalls++;
		// Checks lowerBound first, so clamp(10, 15, d, 0) returns 10 and clamp(10, -3, d, 0)
		// returns 0; when lowerBound exceeds upperBound, low values still get lowerBound.
		if (value < lowerBound)
			return lowerBound;
		if (upperBound < value)
			return upperBound;
		return value;
	}

	static final void setFrameTime(int integer, int frameRate) {
		// Converts frames per second into nanoseconds per frame; for example, 50 gives 20,000,000.
		// A frameRate of 0 throws ArithmeticException.
		FrameTimer.frameNanos = 1000000000L / frameRate;
		if (integer != 0)
			clearPacket((byte) -86);
		frameTimingCalls++;
	}

	static final void clearAppearances(byte b) {
		resetCalls++;
		ArchiveHolder.stateFlag = 0;
		// Resets 2048 slots in each of three parallel arrays, and sets every movement type back to
		// 1.
		for (int index = 0; index < 2048; index++) {
			AppearanceCache.appearances[index] = null;
			ByteStore.movementTypes[index] = 1;
			RegionLoader.utilsArray[index] = null;
		}
		if (b <= 72)
			clamp(-34, 1, 107, 15);
	}

	@Override
	final void releaseBuffer(int i) {
		try {
			// The default markers form a straight line from (0,0) to (4096,4096), so each table
			// entry i maps to i*16.
			if (markers == null)
				markers = (new int[][] { new int[2], { 4096, 4096 } });
			buildCalls++;
			if (markers.length < 2)
				throw new RuntimeException("Curve operation requires at least two markers");
			if (i < 5)
				releaseBuffer(97);
			if (curveMode == 2)
				computeEndTangents((byte) 97);
			IntPairNode.initTrigTables(123);
			buildCurveTable(false);
		} catch (RuntimeException exception) {
			// Any RuntimeException, including the marker-count check, is rethrown wrapped with a
			// label that carries i.
			throw GroundDecoration.wrapException(exception, "tm.R(" + i + ')');
		}
	}

	private final void computeEndTangents(byte i) {
		endTangentCalls++;
		int[] first = markers[0];
		if (i <= 26)
			curveMode = -89;
		int[] second = markers[1];
		int[] penultimate = markers[markers.length - 2];
		int[] last = markers[markers.length - 1];
		// endTangent = 2 * last - penultimate and startTangent = 2 * first - second. For example,
		// first (0,0) and second (1024,512) give a start of (-1024,-512).
		endTangent = (new int[] { -penultimate[0] + (last[0] + last[0]), (-penultimate[1]
				+ (last[1] + last[1])) });
		startTangent = (new int[] { first[0] + (first[0] + -second[0]),
				(first[1] + (first[1] + -second[1])) });
	}

	private final void buildCurveTable(boolean bool) {
		switch (curveMode) {
			case 2:
				// Cubic interpolation through the neighbouring markers
				for (int i = 0; i < 257; i++) {
					// position walks 0..4096 in steps of 16. next stops at the first marker whose
					// x exceeds position, capped at the last index, so the segment runs from
					// markers[next-1] to markers[next]. Positions past the last x are extrapolated
					// from the final segment.
					int position = i << 4;
					int next;
					for (next = 1; -1 + markers.length > next
							&& markers[next][0] <= position; next++) {
						/* empty */
					}
					int[] start = markers[-1 + next];
					int[] end = markers[next];
					// next-2 and next+1 can fall outside the array; getMarkerOrTangent returns the
					// start or end tangent for those indices.
					int[] before = getMarkerOrTangent(109, -2 + next);
					int p0 = before[1];
					int p1 = start[1];
					int p2 = end[1];
					int[] after = getMarkerOrTangent(29, next + 1);
					int p3 = after[1];
					// t is the fraction through the segment in 12-bit fixed point, where 4096
					// means 1. For example, x 0..1024 at position 512 gives 2048. Adjacent markers
					// with equal x throw ArithmeticException here.
					int t = (-start[0] + position << 12) / (end[0] - start[0]);
					int tSquared = t * t >> 12;
					// Coefficients of a*t^3 + b*t^2 + c*t + d, with each product shifted by 12 to
					// stay in fixed point. At t=0 the value is p1, and at t=4096 the terms sum to
					// p2, so the curve passes through both segment markers.
					int a = p1 - p0 + (-p2 + p3);
					int b = p0 - p1 - a;
					int c = p2 - p0;
					int d = p1;
					int cubicTerm = tSquared * (a * t >> 12) >> 12;
					int squareTerm = b * tSquared >> 12;
					int linearTerm = c * t >> 12;
					int value = d + linearTerm + squareTerm + cubicTerm;
					// Keeps the value within short range; note that -32768 itself becomes -32767.
					if (value <= -32768)
						value = -32767;
					if (value >= 32768)
						value = 32767;
					curveTable[i] = (short) value;
				}
				break;
			case 1:
				// Eased interpolation using the lookup table
				for (int i = 0; i < 257; i++) {
					int position = i << 4;
					int next;
					for (next = 1; -1 + markers.length > next
							&& markers[next][0] <= position; next++) {
						/* empty */
					}
					int[] start = markers[next - 1];
					int[] end = markers[next];
					int t = (-start[0] + position << 12) / (-start[0] + end[0]);
					// The sine entry is indexed by t>>5, which spans 0..128 across a segment. The
					// two weights always sum to 4096, so the result is a weighted blend of the two
					// y values.
					int endWeight = 4096 + -Camera.sines[t >> 5 & 0xff] >> 1;
					int startWeight = 4096 + -endWeight;
					int value = start[1] * startWeight - -(endWeight * end[1]) >> 12;
					if (value <= -32768)
						value = -32767;
					if (value >= 32768)
						value = 32767;
					curveTable[i] = (short) value;
				}
				break;
			default:
				// Linear interpolation
				for (int i = 0; i < 257; i++) {
					int position = i << 4;
					int next;
					for (next = 1; next < -1 + markers.length
							&& markers[next][0] <= position; next++) {
						/* empty */
					}
					int[] start = markers[-1 + next];
					int[] end = markers[next];
					int t = (-start[0] + position << 12) / (-start[0] + end[0]);
					int endWeight = t;
					int startWeight = 4096 + -endWeight;
					// Worked example: y 0 to 4096 at t=2048 gives (0*2048 + 4096*2048) >> 12 =
					// 2048.
					int value = start[1] * startWeight + end[1] * endWeight >> 12;
					if (value <= -32768)
						value = -32767;
					if (value >= 32768)
						value = 32767;
					curveTable[i] = (short) value;
				}
		}
		if (bool)
			markWidgetDirty(-77, -16, 117);
		tableCalls++;
	}

	private final int[] getMarkerOrTangent(int i, int index) {
		// Calls in this class pass 109 and 29, so the null branch is never taken from here.
		if (i <= 14) {
			return null;
		}
		tangentCalls++;
		// Index -1 returns the start tangent and index markers.length returns the end tangent.
		// Both are set only by computeEndTangents, which runs only in cubic mode.
		if (index < 0)
			return startTangent;
		if (markers.length <= index)
			return endTangent;
		return markers[index];
	}
}
