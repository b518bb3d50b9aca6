/**
 * Looks up the built fonts (ArchiveList.fontEntries) by font size index.
 */
class FontRegistry {
	/**
	 * The font of the given size index, or null while the fonts are not built.
	 */
	static final FontEntry getFont(byte check, int size) {
		// An out-of-range size gives null rather than throwing.
		if (ArchiveList.fontEntries == null || size < 0 || size >= ArchiveList.fontEntries.length)
			return null;
		return ArchiveList.fontEntries[size];
	}
}
