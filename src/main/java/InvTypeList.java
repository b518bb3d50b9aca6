/**
 * The inventory types, read from the config archive. Also holds the group of a definition id.
 */
class InvTypeList {
	private ClientContext game;
	private int language;
	private Js5 configArchive;

	InvTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
	}

	/**
	 * Definitions are stored 256 to a group: the group of id is id >>> 8.
	 */
	static final int getGroupId(byte check, int id) {
		// For example, id 300 is in group 1 and ids 0 to 255 are in group 0.
		return id >>> 8;
	}

	/**
	 * Drops the decoded inventory types. This list decodes none, so there is nothing to drop.
	 */
	final void clearInventoryTypes(int check) {
	}
}
