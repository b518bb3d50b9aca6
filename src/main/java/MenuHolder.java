/**
 * The entries of the open menu.
 */
final class MenuHolder {
	static LayerList menuEntries = new LayerList();
	// The entry a left click performs, whose target text is the hover text; null when there is none.
	static MenuEntry left_click_action;
}
