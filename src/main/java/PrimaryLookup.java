/**
 * Entries already taken as primary targets, keyed by primary id.
 */
final class PrimaryLookup {
	/**
	 * Empty at first, so no primary id is taken.
	 */
	static HashTable table = new HashTable(64);
}
