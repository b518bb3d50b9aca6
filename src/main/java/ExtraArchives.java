/**
 * Cache archives 11 and 12, opened at start-up. Archive 12 holds the client scripts, which
 * AbstractCacheLoader.loadGraphic finds by name hash and ClientScript2Runtime by group id.
 */
class ExtraArchives {
	/**
	 * Both are null until the archives are opened at start-up.
	 */
	static Js5 archive11;
	static Js5 archive12;
}
