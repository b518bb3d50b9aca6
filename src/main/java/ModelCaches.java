/**
 * Points the interface media caches at the archives they read.
 */
final class ModelCaches {
	/**
	 * Interface models are read from the models archive and interface fonts from the fonts
	 * archive. Sprites and interface groups are read through the archives' own holders.
	 */
	static final void initCaches(Js5 images, Js5 fonts, Js5 models, Js5 interfaces, byte check) {
		ByteDecoder.modelArchive = models;
		FontArchiveHolder.fontArchive = fonts;
		// One slot per interface group: its components once loaded, and whether it is loaded.
		FriendChatState.interfaceGroups = new RtInterface[interfaces.getGroupCount(-74)][];
		InterfaceLoadState.loadedGroups = new boolean[interfaces.getGroupCount(-74)];
	}
}
