/**
 * Indexed by var id.
 */
final class VarFlags {

	// Per var: true while its value waits to be sent or applied; mode-0 vars start pending.
	static boolean[] pendingFlags;
}
