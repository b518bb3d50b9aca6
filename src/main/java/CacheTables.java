/**
 * Holds the table of cached scene objects, cleared with the other caches.
 */
final class CacheTables {
	/**
	 * Made with 16 when the class loads.
	 */
	static HashTable objectTable = new HashTable(16);
}
