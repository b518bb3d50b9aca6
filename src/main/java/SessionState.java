class SessionState {
	static ResizeHelper cache;
	static String[] varClientStrings;
	static boolean configsLoaded;
	static boolean active;
	static int releaseCount;

	/**
	 * Reads the group ids of the three loading fonts (small, normal and bold: "p11_full",
	 * "p12_full" and "b12_full") from the group names of the given sprite archive; FontLoader and
	 * GameSettings.getSettings take the font ids from here. GlTexture2D.loadCacheIds holds the same
	 * body.
	 */
	static final void loadScreens(int check, Js5 archive) {
		IconIds.p11FullId = archive.getGroupId(2, "p11_full");
		BitmapIds.p12FullId = archive.getGroupId(2, "p12_full");
		IncomingPacket.b12FullId = archive.getGroupId(2, "b12_full");
	}

	/**
	 * Drops the attachments of a player that leaves the local list.
	 */
	static final void release(int check, PlayerEntity player) {
		releaseCount++;
		player.attachmentCount = 0;
	}
}
