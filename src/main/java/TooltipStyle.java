/**
 * The shadow colour of a menu tooltip written into a component.
 */
final class TooltipStyle {
	static int shadowColour;
}
