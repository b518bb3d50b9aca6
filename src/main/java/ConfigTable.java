/**
 * Holder of an update timer cleared with the session.
 */
class ConfigTable {
	static int updateTimer;
}
