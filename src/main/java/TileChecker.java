final class TileChecker {

	// The last time given out and how far the clock has been seen to step back in total.
	private static long lastTime;
	private static long backwardOffset;
	static int playerAction12Count;
	static int button8Count;
	static int clearCount;

	/**
	 * The current time in milliseconds. It never runs backwards: if the system clock is set back,
	 * the step is added to an offset, so the result keeps rising from where it was.
	 */
	static final synchronized long getTime(int check) {
		// Synchronized so that two threads cannot both see the same backward step and add it
		// twice.
		long now = System.currentTimeMillis();
		// Example: last time 1000, clock now 400, so the offset grows by 600 and 1000 is returned
		// again.
		if (now < lastTime)
			backwardOffset += lastTime - now;
		lastTime = now;
		return now + backwardOffset;
	}

	/**
	 * True when the scene point at x, height, z is hidden behind an occluder. No occluder is kept
	 * for this test, so no point is hidden.
	 */
	static final boolean isClear(int x, int height, int z) {
		// Every call is counted, though every point is reported clear.
		clearCount++;
		return false;
	}
}
