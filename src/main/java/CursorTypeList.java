/**
 * Cursor types from the config archive, with their sprites in the sprite archive.
 */
final class CursorTypeList {
	private Js5 archive;
	private Js5 spriteArchive;

	CursorTypeList(ClientContext game, int language, Js5 archive, Js5 spriteArchive) {
		// Keeps both archives, from which the cursor types and their sprites are read.
		this.archive = archive;
		this.spriteArchive = spriteArchive;
	}
}
