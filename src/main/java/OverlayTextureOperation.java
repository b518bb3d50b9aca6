/**
 * The component an interface action holds, while no menu tooltip is drawn.
 */
final class OverlayTextureOperation {
	// None: no code of this client holds a component (nothing starts a drag,
	// GroundItemPile.handleMouseDrag), so none hides the hover text.
	static RtInterface activeComponent = null;
}
