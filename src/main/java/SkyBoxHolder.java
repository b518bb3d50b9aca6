/**
 * Holds one shared DebugConsole reference, which is null until assigned.
 */
class SkyBoxHolder {
	static DebugConsole currentSkyBox;
}
