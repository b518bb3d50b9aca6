/**
 * The component an interface action holds, while no menu tooltip is drawn.
 */
final class OverlayTextureOperation {
	static RtInterface activeComponent;
}
