/**
 * The world map element types of the config archive, with their sprites from the images archive.
 */
final class MapElementTypeList {
	ClientContext game;
	int language;
	Js5 configArchive;
	Js5 spriteArchive;

	MapElementTypeList(ClientContext game, int language, Js5 configArchive, Js5 spriteArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
		this.spriteArchive = spriteArchive;
	}
}
