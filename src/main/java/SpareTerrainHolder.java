class SpareTerrainHolder {
	static RtTerrain[] spareTerrain;
}
