/**
 * Holds the free camera's pitch, kept within 1024 to 3072.
 */
final class CameraPitchState {
	static float cameraPitch;
}
