/**
 * What closing an interface group leaves behind.
 */
final class InterfaceUnloader {
	static int unloadCount;

	/**
	 * Called when interface group closes: target mode started by one of its components ends, as
	 * no click can pick a target for a component that is gone.
	 */
	static final void unload(byte check, int group) {
		unloadCount++;
		// The high 16 bits of tileCount hold the group whose component started target mode.
		if (Mob.targetModeActive && RefreshCounter.tileCount >>> 16 == group)
			SelectionReset.reset(-1);
	}
}
