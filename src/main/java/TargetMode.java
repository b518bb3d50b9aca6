final class TargetMode {

	// The component whose option started target mode, and its settings flags; the target mask
	// goes to TargetSettings.targetMask.
	static RtInterface component;
	static int flags;
	static int enterCount;

	/**
	 * Enters target mode for the component: later clicks pick a target that the mask allows.
	 */
	static final void enter(int check, int flags, int targetMask, RtInterface component) {
		enterCount++;
		TargetMode.flags = flags;
		TargetSettings.targetMask = targetMask;
		TargetMode.component = component;
		Mob.targetModeActive = true;
	}
}
