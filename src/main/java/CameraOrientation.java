/**
 * Camera orientation state: the camera's pitch (in 16384ths of a turn; its yaw is
 * GlTexture.unusedCount), and the flags that force tweened animation and enable extended
 * loc animation.
 */
final class CameraOrientation {
	/**
	 * A full turn is 16384 units, so 4096 is a quarter turn and 8192 a half turn.
	 */
	static int pitch;
	static boolean forceTweening;
	static boolean perspectiveEnabled;

	CameraOrientation() {
	}
}
