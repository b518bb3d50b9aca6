/**
 * Null until the uid file has been opened.
 */
final class UidHolder {

	// The file the 24-byte machine uid is read from; null without one.
	static FileOnDisk uidSource;
}
