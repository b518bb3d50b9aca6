/**
 * The component the menu tooltip is written into instead of the top left of the view.
 */
final class TooltipState {
	// None: no code names a component to write it into, so the hover text is drawn at the top
	// left of the view (MenuOpcodes.overlayComponent).
	static RtInterface customComponent = null;
}
