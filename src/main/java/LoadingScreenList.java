/**
 * The loading screens of the loading screen archive, one group each.
 */
final class LoadingScreenList {
	ClientContext game;
	int language;
	Js5 archive;

	LoadingScreenList(ClientContext game, int language, Js5 archive) {
		this.game = game;
		this.language = language;
		this.archive = archive;
	}

	/**
	 * The screens to show: the preferred one when the archive has it, otherwise all of them in id
	 * order.
	 */
	final int[] getScreenIds(int preferredId, byte check) {
		int count = archive.getGroupCount((byte) 0);
		// The preferred id must lie below the group count and name a group with files; otherwise
		// every screen is listed.
		if (preferredId >= 0 && preferredId < count && archive.getFileCount(preferredId, -118) > 0)
			return new int[] { preferredId };
		// A count of 3 gives {0, 1, 2}; an empty archive gives an empty array.
		int[] ids = new int[count];
		for (int id = 0; id < count; id++)
			ids[id] = id;
		return ids;
	}

	/**
	 * The definition file of one screen, or null while it is not loaded.
	 */
	final Object getScreen(int check, int id) {
		// Always file 0 of group id.
		return archive.getFile(id, 0, 0);
	}
}
