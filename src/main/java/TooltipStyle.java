/**
 * The shadow colour of a menu tooltip written into a component.
 */
final class TooltipStyle {
	// The code fixes none; 0 chosen: no shadow, as the hover text at the top left of the view is
	// drawn.
	static int shadowColour = 0;
}
