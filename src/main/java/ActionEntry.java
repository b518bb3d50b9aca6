/**
 * A queued mouse click: the position it happened at, handed to the menu action it selects.
 */
final class ActionEntry extends CacheNode {
	private int mouseX;
	private int mouseY;

	final int getActionId(int check) {
		return mouseX;
	}

	final int getActionParam(int check) {
		return mouseY;
	}

	ActionEntry(int mouseX, int mouseY) {
		this.mouseX = mouseX;
		this.mouseY = mouseY;
	}
}
