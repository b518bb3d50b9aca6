class SceneTerrain {
	static int sceneOffset;
}
