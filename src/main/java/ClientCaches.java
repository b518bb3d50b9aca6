/**
 * The index file of each archive's disk store, by archive id.
 */
final class ClientCaches {
	/**
	 * Indexed by archive id; a static array, null until assigned.
	 */
	static FileOnDisk[] caches;
}
