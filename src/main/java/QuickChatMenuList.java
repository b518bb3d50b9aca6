/**
 * Quick chat menus and phrases, from their two archives.
 */
final class QuickChatMenuList {
	int language;
	Js5 menuArchive;
	Js5 phraseArchive;

	/**
	 * Only keeps the archives; nothing is read from them here.
	 */
	QuickChatMenuList(int language, Js5 menuArchive, Js5 phraseArchive) {
		this.language = language;
		this.menuArchive = menuArchive;
		this.phraseArchive = phraseArchive;
	}
}
