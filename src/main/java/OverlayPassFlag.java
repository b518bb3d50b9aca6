/**
 * The flag that the extra overlay pass of a scene load is drawn with.
 */
final class OverlayPassFlag {
	static boolean flag;

	static final void setFlag(boolean flag) {
		// Class-qualified because the parameter hides the static field of the same name.
		OverlayPassFlag.flag = flag;
	}
}
