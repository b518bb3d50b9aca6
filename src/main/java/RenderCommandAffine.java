/**
 * Holds eight transform coefficients plus an offset and turns them into a screen transform in
 * drawScaled. There C, D, B and A are multiplied by the height argument and F, H, G and E by the
 * first argument, each shifted right by 12 as 4.12 fixed point, and all go with offsetX to
 * TransformMath.transform. drawRegion and drawFlipped only count calls and may overwrite offsetH.
 * Static helpers append incoming bytes to a shared load buffer and decode a world from it, sort
 * parallel key and value arrays, and test bit 0x100 of a flag word.
 */
final class RenderCommandAffine extends RenderCommand {

	private int offsetC;
	private int offsetG;
	private int offsetF;
	private int offsetB;
	private int offsetH;
	private int offsetA;
	private int offsetE;
	private int offsetD;

	RenderCommandAffine(int offsetC, int offsetF, int offsetD, int offsetH, int offsetB, int offsetG, int offsetA, int offsetE, int offsetX, int offsetY) {
		// Plane is fixed at -1 for this command type.
		super(-1, offsetX, offsetY);
		this.offsetE = offsetE;
		this.offsetG = offsetG;
		this.offsetF = offsetF;
		this.offsetA = offsetA;
		this.offsetD = offsetD;
		this.offsetB = offsetB;
		this.offsetC = offsetC;
		this.offsetH = offsetH;
	}

	static DebugConsole console;
	static int lastValue = 0;
	static float scratchFloat;
	static Object cachedObject;

	static int loadCount;

	/**
	 * Returns at once when expectedCrc is below 16. Otherwise data is appended to a shared buffer
	 * that is created on first use with capacity 20000, so several calls can build one payload
	 * before a call with decode set consumes it.
	 */
	static final void loadPacket(byte[] data, int expectedCrc, boolean decode) {
		if (expectedCrc >= 16) {
			loadCount++;

			if (ModelLoaderContext.loadBuffer == null) {
				ModelLoaderContext.loadBuffer = new Packet(20000);
			}

			ModelLoaderContext.loadBuffer.writeBytes(data.length, -16054, data, 0);
    
			if (decode) {
			    WorldLoader.initWorld(false, ModelLoaderContext.loadBuffer.data);
			    
			    EntryHolder.entries = new SlotEntry[CollisionMap.entryCount];

			    int count = 0;
			    // Non-null slots from SlotRange.first through SlotLimit.spareCounterB are packed
			    // at the front of the array in slot order, and trailing positions stay null.
			    for (int i = SlotRange.first; i <= SlotLimit.spareCounterB; i++) {
				SlotEntry entry = BufferObject.getSlot((byte) -118, i);

				if (entry != null) {
				    EntryHolder.entries[count++] = entry;
				}
			    }

			    LocModelBuilder.ready = false;

			    MainWindowHolder.lastTime = TileChecker.getTime(-30);
			    // Dropping the buffer makes the next load start with a new empty one.
			    ModelLoaderContext.loadBuffer = null;
			}
		}
	}

	static int regionCount;

	@Override
	final void drawRegion(int screenHeight, boolean orthogonal, int screenWidth) {
		regionCount++;
		if (!orthogonal) {
			// 122 is not below -96, so this call always sets offsetH to -119.
			drawFlipped(122, 14, 27);
		}
	}

	static int flipCount;

	@Override
	final void drawFlipped(int check, int scaleX, int scaleY) {
		flipCount++;
		if (check >= -96) {
			offsetH = -119;
		}
	}

	static int sortCount;

	static int flagCount;

	static final boolean hasFlag0x100(int value, int flags, byte check) {
		int ratio = -53 / ((29 + check) / 50);
		flagCount++;
		if ((flags & 256) == 0) {
			return false;
		}
		return true;
	}

	@Override
	final void drawScaled(int orthogonal, int height, boolean flag) {
		scaleCount++;
		// For example, offsetC 2048 with height 512 gives 2048 * 512 >> 12 = 256, half the height.
		int scaledC = (offsetC * height) >> 12;
		int scaledF = (offsetF * orthogonal) >> 12;
		int scaledD = (offsetD * height) >> 12;
		int scaledH = (offsetH * orthogonal) >> 12;
		if (flag) {
			// An expectedCrc of -39 is below 16, so this call returns without loading anything.
			loadPacket(null, -39, true);
		}
		int scaledB = (offsetB * height) >> 12;
		int scaledG = (offsetG * orthogonal) >> 12;
		int scaledA = (offsetA * height) >> 12;
		int scaledE = (offsetE * orthogonal) >> 12;
		TransformMath.transform(scaledE, scaledB, scaledA, scaledF, scaledG, scaledD, 0, scaledH, offsetX, scaledC);
	}

	/**
	 * Quicksorts keys between low and high inclusive, applying every swap to values too so each
	 * value stays with its key. The middle element is the pivot and is parked at high during
	 * partitioning. A null pivot key sends every element to its left; otherwise a null key stays
	 * right, and a key equal to the pivot moves left only when its index is odd, since (index & 1)
	 * is 1 there and compareTo returns 0.
	 */
	static final void sortKeyed(boolean recursed, String[] keys, int low, int high, short[] values) {
		if (!recursed) {
			lastValue = 64;
		}
		if (high > low) {
			int mid = (high + low) / 2;
			int store = low;
			String pivotKey = keys[mid];
			keys[mid] = keys[high];
			keys[high] = pivotKey;
			short pivotValue = values[mid];
			values[mid] = values[high];
			values[high] = pivotValue;
			for (int index = low; high > index; index++) {
				if (pivotKey == null || keys[index] != null
						&& (index & 1) > keys[index].compareTo(pivotKey)) {
					String swapKey = keys[index];
					keys[index] = keys[store];
					keys[store] = swapKey;
					short swapValue = values[index];
					values[index] = values[store];
					values[store++] = swapValue;
				}
			}
			// Moves the pivot to its final position store, then sorts each side with that position
			// excluded.
			keys[high] = keys[store];
			keys[store] = pivotKey;
			values[high] = values[store];
			values[store] = pivotValue;
			sortKeyed(true, keys, low, -1 + store, values);
			sortKeyed(true, keys, 1 + store, high, values);
		}
		sortCount++;
	}

	static int scaleCount;

	/**
	 * Any nonzero check also resets lastValue to -3.
	 */
	public static void releaseStatics(int check) {
		if (check != 0) {
			lastValue = -3;
		}
		cachedObject = null;
		console = null;
	}
}
