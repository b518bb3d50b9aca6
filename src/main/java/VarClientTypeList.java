class VarClientTypeList {
	private ClientContext game;
	private int language;
	private Js5 configArchive;

	/**
	 * Only keeps its arguments.
	 */
	VarClientTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
	}

	/**
	 * Drops the decoded var client types. This list decodes none, so there is nothing to drop.
	 */
	final void clearVarClient(int check) {
	}
}
