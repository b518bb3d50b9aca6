/**
 * A queued mouse click: the position it happened at, handed to the menu action it selects, and
 * its button (1 the left, 2 the right).
 */
final class ActionEntry extends CacheNode {
	private int mouseX;
	private int mouseY;
	final int button;

	/**
	 * Returns the click's x position; check is not read.
	 */
	final int getActionId(int check) {
		return mouseX;
	}

	/**
	 * Returns the click's y position; check is not read.
	 */
	final int getActionParam(int check) {
		return mouseY;
	}

	ActionEntry(int mouseX, int mouseY, int button) {
		this.mouseX = mouseX;
		this.mouseY = mouseY;
		this.button = button;
	}
}
