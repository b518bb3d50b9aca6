class StructTypeList {
	private ClientContext game;
	private int language;
	private Js5 configArchive;

	/**
	 * Only keeps its arguments; nothing is read from the archive here.
	 */
	StructTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
	}

	/**
	 * Drops the decoded struct types. This list decodes none, so there is nothing to drop.
	 */
	final void clearStructTypes(byte check) {
	}
}
