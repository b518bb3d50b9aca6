/**
 * Holds the loaded interface fonts (one entry per font id of Alignment.alignments), and zone
 * packet 13.
 */
final class ArchiveList {
	/**
	 * Null until the fonts are loaded; index it by font id.
	 */
	static FontEntry[] fontEntries;
	// Zone packet ids are their place in AlignmentMode.getZoneProts; the size of packet 13 is not
	// known here, so it is read as variable (-1).
	static ZoneProt ZONE = new ZoneProt(13, -1);
}
