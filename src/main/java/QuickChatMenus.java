/**
 * Holds the shared quick chat menu list, which stays null until something assigns it.
 */
class QuickChatMenus {
	static QuickChatMenuList menuList;
}
