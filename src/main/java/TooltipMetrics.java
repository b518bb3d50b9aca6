/**
 * The line spacing of a menu tooltip written into a component.
 */
final class TooltipMetrics {
	static int lineSpacing;
}
