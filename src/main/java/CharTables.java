/**
 * Holder of the cp1252 table for bytes 128..159 (0 where cp1252 has no character) and of a node
 * cache cleared every tick, and the inventories by id.
 */
class CharTables {
	/**
	 * Index by the byte minus 128; byte 130 gives entry 2.
	 */
	static char[] cp1252Chars = { '\u20ac', '\0', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\0', '\u017d', '\0', '\0', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\0', '\u017e', '\u0178' };
	static NodeCache soundQueue = new NodeCache(64);
	static HashTable inventories = new HashTable(32);
}
