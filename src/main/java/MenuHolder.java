/**
 * The entries of the open menu.
 */
final class MenuHolder {
	static LayerList menuEntries = new LayerList();
}
