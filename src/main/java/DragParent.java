/**
 * The component whose box the dragged component is kept inside.
 */
final class DragParent {
	/**
	 * Static: one bounding component for the single drag in progress.
	 */
	static RtInterface parentComponent;
}
