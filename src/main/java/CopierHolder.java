/**
 * Holder of the copier that replaces entries idle for too long, set by client.initCaches.
 */
class CopierHolder {
	/**
	 * Null before client.initCaches runs, so nothing may use it earlier.
	 */
	static ModeConstants copier;
}
