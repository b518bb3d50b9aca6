class SessionState {
	static ResizeHelper cache;
	static String[] varClientStrings;
	static boolean configsLoaded;
	static boolean active;
	static int releaseCount;

	/**
	 * Drops the attachments of a player that leaves the local list.
	 */
	static final void release(int check, PlayerEntity player) {
		releaseCount++;
		player.attachmentCount = 0;
	}
}
