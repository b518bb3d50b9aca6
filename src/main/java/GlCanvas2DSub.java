/**
 * The terrains of the planes when the scene keeps a second set (null otherwise).
 */
class GlCanvas2DSub {
	static RtTerrain[] terrains;
}
