/**
 * Holds the id the camera follows and the z of the point it looks at.
 */
final class CameraTarget {
	static int currentId;
	static int focusZ;
}
