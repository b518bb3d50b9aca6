/**
 * The offset of the interface component last selected for a targeted action.
 */
final class OffsetHolder {
	static int adjustOffset;
}
