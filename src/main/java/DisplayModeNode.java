/**
 * The modes the client can run in: live, release candidate and work in progress.
 */
class DisplayModeNode {
	/**
	 * Ids 0 and 1 here; the work-in-progress mode has id 2.
	 */
	static DisplayMode defaultMode = new DisplayMode("LIVE", 0);
	static DisplayMode candidateMode = new DisplayMode("RC", 1);
}
