/**
 * Cache archives 11 and 12, opened at start-up.
 */
class ExtraArchives {
	static Js5 archive11;
	static Js5 archive12;
}
