final class WidgetAttrs {

	static int fileIdCount;

	// The file of an id inside its group: the low 8 bits, so 300 is file 44.
	static final int getFileId(byte check, int id) {
		fileIdCount++;
		// Every id maps to 0..255. For example, 256 and 512 both give file 0.
		return id & 0xff;
	}
}
