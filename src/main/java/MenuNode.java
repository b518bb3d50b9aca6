/**
 * A node of the menu: the action id and the local position and key it acts on.
 */
class MenuNode extends CacheNode {
	int localX;
	int localY;
	int actionId;
	long key;

	String target_text;
}
