/**
 * Holds staticCounterA, the value CameraTransform.storeState stores.
 */
final class CounterNode {
	/**
	 * Starts at 0 until something sets it.
	 */
	static int staticCounterA;
}
