/**
 * The identikit (player body part) types, read from the config archive, with their models in
 * the model archive.
 */
class IdentikitTypeList {
	private ClientContext game;
	private int language;
	private Js5 configArchive;
	private Js5 modelArchive;

	IdentikitTypeList(ClientContext game, int language, Js5 configArchive, Js5 modelArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
		this.modelArchive = modelArchive;
	}
}
