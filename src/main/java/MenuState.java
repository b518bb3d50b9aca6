/**
 * The menu entry chosen while a request was pending, a button counter, and a cache cleared with the game state.
 */
final class MenuState {
	static MenuEntry selectedAction;
	static int button7Count;
	static ObjectCache cache;
}
