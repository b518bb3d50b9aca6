/**
 * Keeps the client context, language number and archive that its constructor is given.
 */
class ScriptConstList {
	private ClientContext game;
	private int language;
	private Js5 archive;

	ScriptConstList(ClientContext game, int language, Js5 archive) {
		this.game = game;
		this.language = language;
		this.archive = archive;
	}
}
