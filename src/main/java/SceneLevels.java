final class SceneLevels {

	// Planes in the scene: the map has four (RegionLoader builds planes 0 to 3).
	static int planeCount = 4;
}
