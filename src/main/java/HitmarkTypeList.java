/**
 * The hitmark types, read from the config archive. Also holds the cursor type list.
 */
class HitmarkTypeList {
	static CursorTypeList cursorTypeList;
	private ClientContext game;
	private int language;
	private Js5 configArchive;

	/**
	 * The arguments are only stored; nothing is read from the archive here.
	 */
	HitmarkTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
	}
}
