/**
 * Holds highX, the value CameraTransform.storeState stores.
 */
final class BoundsNode {
	/**
	 * A single static value, overwritten by each storeState.
	 */
	static int highX;
}
