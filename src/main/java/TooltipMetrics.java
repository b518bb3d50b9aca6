/**
 * The line spacing of a menu tooltip written into a component.
 */
final class TooltipMetrics {
	// The code fixes none; 0 chosen: no space added to the component's line height.
	static int lineSpacing = 0;
}
