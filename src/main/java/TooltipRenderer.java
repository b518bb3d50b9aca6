/**
 * Whether the world map's markers are hidden: TimedStringEntry.processEntries then draws none.
 */
final class TooltipRenderer {
	/**
	 * Read each time markers would be drawn; stays false unless set.
	 */
	static boolean disabled;
}
