/**
 * The menu action chosen while a request was pending, a button counter, and a cache cleared with the game state.
 */
final class MenuState {
	static MenuAction selectedAction;
	static int button7Count;
	static ObjectCache cache;
}
