class UnderlayTypeList {
	private ClientContext game;
	private int language;
	private Js5 configArchive;

	UnderlayTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
	}

	/**
	 * Drops the decoded underlay types. This list decodes none, so there is nothing to drop.
	 */
	final void clearUnderlays(byte check) {
	}
}
