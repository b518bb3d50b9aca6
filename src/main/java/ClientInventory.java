/**
 * An inventory: the object id and stack count of each slot. Also holds the spawn-object zone
 * packet, a cached console and whether the connection broke.
 */
final class ClientInventory extends CacheNode {
	// The plane of the generated texture coordinates set up last.
	static float[] texGenParams = new float[4];
	/**
	 * One slot to start, empty (-1) with count 0; both arrays pair by index.
	 */
	int[] slot_obj_id = { -1 };
	int[] stackCounts = { 0 };
	static ZoneProt SPAWN_OBJECT = new ZoneProt(15, -1);
	static DebugConsole inventoryCache;
	static boolean connectionBroken = false;
}
