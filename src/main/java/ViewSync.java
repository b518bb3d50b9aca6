final class ViewSync {

	// The flag of the NPC update being decoded: true when it uses the larger view range.
	static boolean viewDirty;
	static int setCount;

	/**
	 * Counts every call, then stores the flag.
	 */
	static final void setViewDirty(int check, boolean viewDirty) {
		setCount++;
		ViewSync.viewDirty = viewDirty;
	}
}
