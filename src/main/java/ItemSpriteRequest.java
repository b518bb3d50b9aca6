/**
 * A queued request to draw an item sprite (Node.itemSpriteQueue): the item (group), its stack
 * size (file), the outline (offset), the model variant (sizeX), the shadow colour (sizeY) and
 * whether it is drawn with the local player's appearance.
 */
class ItemSpriteRequest extends CacheNode {
	/**
	 * The field names do not match their meanings; the class comment gives what each one holds.
	 */
	int group;
	int file;
	int offset;
	int sizeX;
	int sizeY;
	boolean usePlayerAppearance;
}
