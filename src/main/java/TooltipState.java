/**
 * The component the menu tooltip is written into instead of the top left of the view.
 */
final class TooltipState {
	static RtInterface customComponent;
}
