/**
 * The x of the box (within its interface) that the dragged component is kept inside.
 */
final class AttachmentQueue {
	/**
	 * An x within the interface, not on the screen.
	 */
	static int pendingAttachmentId;
}
