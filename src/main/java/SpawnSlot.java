/**
 * The spawn the game state reset may keep: its index.
 */
class SpawnSlot extends CacheNode {
	/**
	 * -1 means no index is kept.
	 */
	int spawnIndex = -1;
}
