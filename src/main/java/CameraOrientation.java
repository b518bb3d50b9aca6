/**
 * Camera orientation state: the pitch the camera eases toward its target, the pitch set from the
 * saved settings or a look-at, and the flags that force tweened animation and enable extended
 * loc animation.
 */
final class CameraOrientation {
	static int cameraPitch;
	static int pitch;
	static boolean forceTweening;
	static boolean perspectiveEnabled;

	CameraOrientation() {
	}
}
