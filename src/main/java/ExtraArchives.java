/**
 * Cache archives 11 and 12, opened at start-up. The start-up waits for the whole of archive 12,
 * which AbstractCacheLoader.loadGraphic reads by name hash.
 */
class ExtraArchives {
	static Js5 archive11;
	static Js5 archive12;
}
