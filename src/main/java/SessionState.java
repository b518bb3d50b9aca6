class SessionState {
	static ResizeHelper cache;
	static String[] varClientStrings;
	static boolean configsLoaded;
	static boolean active;
	static Js5 screenArchive;
	static int screenCount;
	static int releaseCount;

	/**
	 * Remembers the archive that holds the loading screens and how many groups it has.
	 */
	static final void loadScreens(int check, Js5 archive) {
		screenArchive = archive;
		screenCount = archive.getGroupCount((byte) check);
	}

	/**
	 * Drops the attachments of a player that leaves the local list.
	 */
	static final void release(int check, PlayerEntity player) {
		releaseCount++;
		player.attachmentCount = 0;
	}
}
