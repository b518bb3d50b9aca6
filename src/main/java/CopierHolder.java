/**
 * Holder of the copier that replaces entries idle for too long.
 */
class CopierHolder {
	static ModeConstants copier;
}
