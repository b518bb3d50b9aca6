/**
 * The location types of their config archive, with models from the models archive.
 */
final class LocTypeList {
	ClientContext game;
	int language;
	boolean members;
	Js5 configArchive;
	Js5 modelArchive;

	/**
	 * Only stores the arguments; nothing is read from the archives here.
	 */
	LocTypeList(ClientContext game, int language, boolean members, Js5 configArchive, Js5 modelArchive) {
		this.game = game;
		this.language = language;
		this.members = members;
		this.configArchive = configArchive;
		this.modelArchive = modelArchive;
	}
}
