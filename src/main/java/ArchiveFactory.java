/**
 * Holds the overlay type list.
 */
final class ArchiveFactory {
	/**
	 * Null until assigned; static, so one list serves the whole client.
	 */
	static OverlayTypeList overlayTypeList;
}
