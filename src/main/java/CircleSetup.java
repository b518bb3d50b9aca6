/**
 * Prepares the scratch table that the filled-circle drawing records its inner edge in.
 */
final class CircleSetup {
	/**
	 * Makes CircleScratch.scratch hold at least radius entries, one per row of the inner edge.
	 */
	static final void setClip(boolean check, int radius) {
		// Only grows. A smaller radius reuses the larger table, so entries past radius may hold
		// old rows.
		if (CircleScratch.scratch == null || CircleScratch.scratch.length < radius)
			CircleScratch.scratch = new int[radius];
	}
}
