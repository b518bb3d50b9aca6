/**
 * Holds the camera counter set when the camera follows a target.
 */
final class CameraCounter {
	static int counter;
}
