/**
 * Holds unusedCount, the value CameraTransform.storeState stores.
 */
final class UsageNode {
	static int unusedCount;
}
