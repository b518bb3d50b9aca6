/**
 * The toolkit asked for by the preferences, switched to at the next safe point; -1 for none.
 */
class ToolkitSwitcher {
	static int requestedToolkit = -1;

	static final void requestToolkit(int toolkitType, int check) {
		requestedToolkit = toolkitType;
	}
}
