/**
 * The modes the client can run in: live, release candidate and work in progress.
 */
class DisplayModeNode {
	static DisplayMode defaultMode = new DisplayMode("LIVE", 0);
	static DisplayMode candidateMode = new DisplayMode("RC", 1);

	/**
	 * Builds a new three-element array on every call.
	 */
	static final DisplayMode[] getDefaultArray(byte check) {
		return new DisplayMode[] { defaultMode, candidateMode, DefinitionLoader.displayMode };
	}
}
