/**
 * Floor overlay types from the config archive. Also holds the skybox type list.
 */
final class OverlayTypeList {
	static SkyboxTypeList skyboxTypeList;
	ClientContext game;
	int language;
	Js5 configArchive;

	OverlayTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
	}

	/**
	 * Drops the decoded overlay types. This list decodes none, so there is nothing to drop.
	 */
	final void clearOverlays(byte check) {
	}
}
