/**
 * A rectangle shown as a sprite effect: its key, whether it is active, and its y, width and
 * height.
 */
class SpriteNode {
	int type;
	int key;
	boolean active;
	int y;
	int width;
	int height;
	/**
	 * The next node in SpriteEffect's list; null ends it.
	 */
	SpriteNode nextNode;

	SpriteNode(int type, int key) {
		this.type = type;
		this.key = key;
	}

	final void setActive(boolean active) {
		this.active = active;
	}
}
