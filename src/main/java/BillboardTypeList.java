/**
 * The list of billboard types; their definitions are kept in PacketCache.cache
 * (BillboardDefinitionLoader.loadDefinition).
 */
final class BillboardTypeList {
	/**
	 * Drops the cached billboard definitions that are no longer in use.
	 */
	final void clearBillboards(int check) {
		// Holds the cache's lock, so no other locked access runs while it clears.
		synchronized (PacketCache.cache) {
			PacketCache.cache.clear(-31085);
		}
	}
}
