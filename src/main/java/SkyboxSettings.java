class SkyboxSettings {
	static DebugConsole skybox;
}
