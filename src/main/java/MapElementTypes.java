/**
 * The world map element type list loaded at startup.
 */
final class MapElementTypes {
	/**
	 * Null until the type list is loaded at startup.
	 */
	static ArchiveCache mapElementTypeList;
}
