class SceneTerrain {
	static int sceneOffset;
	static RtTerrain[] terrains_for_hl;
}
