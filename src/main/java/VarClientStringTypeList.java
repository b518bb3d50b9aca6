class VarClientStringTypeList {
	// Group of the config archive that holds one file per client string var.
	private static final int GROUP = 15;
	private ClientContext game;
	private int language;
	private Js5 configArchive;
	// The number of client string vars.
	int count;

	VarClientStringTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
		// The count is read once, at construction, from the file count of group 15.
		this.count = configArchive.getFileCount(GROUP, -118);
	}
}
